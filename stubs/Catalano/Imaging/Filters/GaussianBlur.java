/*
 * Stand-in for the Catalano imaging library, which Maven Central does not serve: written for
 * this app from its callers. A Gaussian blur (sigma 1.4, 5 x 5) of each colour channel, in two
 * passes, rows then columns; pixels past the border repeat the edge pixel. Alpha is kept.
 */
package Catalano.Imaging.Filters;

import Catalano.Imaging.FastBitmap;

public class GaussianBlur {

	private static final double SIGMA = 1.4;
	private static final int RADIUS = 2;

	public void applyInPlace(FastBitmap fastBitmap) {
		double[] kernel = new double[2 * RADIUS + 1];
		double sum = 0;
		for (int i = -RADIUS; i <= RADIUS; i++) {
			kernel[i + RADIUS] = Math.exp(-i * i / (2 * SIGMA * SIGMA));
			sum += kernel[i + RADIUS];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}

		int width = fastBitmap.getWidth(), height = fastBitmap.getHeight();
		int[] pixels = fastBitmap.getPixels();
		int[] rows = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rows[y * width + x] = blur(pixels, kernel, y * width, 1, x, width);
			}
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = (pixels[y * width + x] & 0xff000000)
						| (blur(rows, kernel, x, width, y, height) & 0x00ffffff);
			}
		}
	}

	/** Blurs the pixel at index pos of the line that starts at start and steps by step. */
	private static int blur(int[] pixels, double[] kernel, int start, int step, int pos,
			int length) {
		double r = 0, g = 0, b = 0;
		for (int i = -RADIUS; i <= RADIUS; i++) {
			int p = pixels[start + Math.min(length - 1, Math.max(0, pos + i)) * step];
			double k = kernel[i + RADIUS];
			r += ((p >> 16) & 0xff) * k;
			g += ((p >> 8) & 0xff) * k;
			b += (p & 0xff) * k;
		}
		return ((int) Math.round(r) << 16) | ((int) Math.round(g) << 8) | (int) Math.round(b);
	}

}
