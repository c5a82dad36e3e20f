/*
 * Stand-in for the Catalano imaging library, which Maven Central does not serve: written for
 * this app from its callers. Each colour channel becomes 255 minus itself; alpha is kept.
 */
package Catalano.Imaging.Concurrent.Filters;

import Catalano.Imaging.FastBitmap;

public class Invert {

	public void applyInPlace(FastBitmap fastBitmap) {
		int[] pixels = fastBitmap.getPixels();
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] ^= 0x00ffffff;
		}
	}

}
