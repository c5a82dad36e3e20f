/*
 * Stand-in for the Catalano imaging library, which Maven Central does not serve: written for
 * this app from its callers. Turns each pixel grey by its luminance; alpha is kept.
 */
package Catalano.Imaging.Concurrent.Filters;

import Catalano.Imaging.FastBitmap;

public class Grayscale {

	public void applyInPlace(FastBitmap fastBitmap) {
		int[] pixels = fastBitmap.getPixels();
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int grey = (int) Math.round(0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff)
					+ 0.114 * (p & 0xff));
			pixels[i] = (p & 0xff000000) | (grey << 16) | (grey << 8) | grey;
		}
	}

}
