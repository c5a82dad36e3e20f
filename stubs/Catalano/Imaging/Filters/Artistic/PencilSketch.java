/*
 * Stand-in for the Catalano imaging library, which Maven Central does not serve: written for
 * this app from its callers. A pencil look: each colour channel that is darker than the mean of
 * its 3 x 3 neighbourhood is darkened by that difference, so flat tones stay as they are and
 * the dark side of every edge gets a darker line. Alpha is kept.
 */
package Catalano.Imaging.Filters.Artistic;

import Catalano.Imaging.FastBitmap;

public class PencilSketch {

	public void applyInPlace(FastBitmap fastBitmap) {
		int width = fastBitmap.getWidth(), height = fastBitmap.getHeight();
		int[] pixels = fastBitmap.getPixels();
		int[] in = pixels.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = in[y * width + x];
				int out = p & 0xff000000;
				for (int shift = 0; shift <= 16; shift += 8) {
					int sum = 0;
					for (int j = -1; j <= 1; j++) {
						int yy = Math.min(height - 1, Math.max(0, y + j));
						for (int i = -1; i <= 1; i++) {
							int xx = Math.min(width - 1, Math.max(0, x + i));
							sum += (in[yy * width + xx] >> shift) & 0xff;
						}
					}
					int c = (p >> shift) & 0xff;
					int darker = Math.max(0, sum / 9 - c);
					out |= Math.max(0, c - darker) << shift;
				}
				pixels[y * width + x] = out;
			}
		}
	}

}
