/*
 * Stand-in for the Catalano imaging library, which Maven Central does not serve: written for
 * this app from its callers. A bitmap's pixels as ARGB ints, which the filters change in place.
 */
package Catalano.Imaging;

import android.graphics.Bitmap;

public class FastBitmap {

	private final int width, height;
	private final int[] pixels;

	public FastBitmap(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	public Bitmap toBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The pixels themselves, row by row: a filter that writes here changes the image. */
	public int[] getPixels() {
		return pixels;
	}

}
