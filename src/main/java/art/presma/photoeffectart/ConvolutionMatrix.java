package art.presma.photoeffectart;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square kernel. Each colour channel of the result is the kernel times the pixel's
 * neighbours, divided by Factor, plus Offset, clamped to 0..255; alpha is kept.
 */
public class ConvolutionMatrix {

	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	public void setAll(double value) {
		for (double[] row : Matrix) {
			java.util.Arrays.fill(row, value);
		}
	}

	/** Pixels on the border take their missing neighbours from the nearest edge pixel. */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 3; j++) {
					int yy = Math.min(height - 1, Math.max(0, y + j - 1));
					for (int i = 0; i < 3; i++) {
						int xx = Math.min(width - 1, Math.max(0, x + i - 1));
						int pixel = in[yy * width + xx];
						double k = matrix.Matrix[j][i];
						r += Color.red(pixel) * k;
						g += Color.green(pixel) * k;
						b += Color.blue(pixel) * k;
					}
				}
				out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]),
						clamp(r / matrix.Factor + matrix.Offset),
						clamp(g / matrix.Factor + matrix.Offset),
						clamp(b / matrix.Factor + matrix.Offset));
			}
		}

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(double value) {
		return (int) Math.min(255, Math.max(0, value));
	}

}
