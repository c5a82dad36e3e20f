/*
 * Robolectric tests of the editor's sketch effects and of the colour helpers they rest on.
 * tapEffect clicks a gallery item while AsyncTask work is held on a paused executor, then runs
 * that work and idles the main looper, so the result is on screen when it returns. squarePhoto
 * gives a 60 by 60 picture holding one hard-edged grey square, so the checks can tell its edges
 * from its flat areas.
 */
package art.presma.photoeffectart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 12: the sketch effects and the bitmap rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SketchEffectsTest {

	@After
	public void resetState() {
		// The executor override and Glob.Getbmp are static, so both must be reset or they would
		// carry into the next test.
		ShadowPausedAsyncTask.overrideExecutor(null);
		Glob.Getbmp = null;
	}

	/** A grey square of 100 from (20, 20) to (39, 39) on a ground of 220. */
	static Bitmap squarePhoto() {
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(220, 220, 220));
		for (int y = 20; y < 40; y++) {
			for (int x = 20; x < 40; x++) {
				photo.setPixel(x, y, Color.rgb(100, 100, 100));
			}
		}
		return photo;
	}

	private static Photo_Sketch_Activity tapEffect(int position) {
		Photo_Sketch_Activity editor = Robolectric.buildActivity(Photo_Sketch_Activity.class)
				.setup().get();
		PausedExecutorService executor = new PausedExecutorService();
		// Set before the click, so the click's task waits here and runs only at runAll.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Gallery gallery = (Gallery) editor.findViewById(R.id.gallery1);
		gallery.performItemClick(null, position, position);
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	private static int luminance(int pixel) {
		return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
	}

	@Test
	public void tappingAnEffectShowsTheSketchOfThePhoto() {
		Glob.Getbmp = squarePhoto();
		Photo_Sketch_Activity editor = tapEffect(0);

		// Gallery position 0 is stored in Glob.pos as effect 1, one above the index.
		assertEquals(1, Glob.pos);
		Bitmap shown = ((BitmapDrawable) editor.imgDisplay.getDrawable()).getBitmap();
		assertEquals(60, shown.getWidth());
		assertEquals(60, shown.getHeight());
		// the square's edge is drawn dark, flat areas stay light
		assertTrue(luminance(shown.getPixel(20, 30)) < 128);
		assertTrue(luminance(shown.getPixel(30, 20)) < 128);
		assertTrue(luminance(shown.getPixel(5, 5)) > 200);
		assertTrue(luminance(shown.getPixel(30, 30)) > 200);
		// effect 1 lays the light green effect11 over the sketch
		int ground = shown.getPixel(5, 5);
		assertTrue(Color.green(ground) > Color.red(ground) + 10);
		assertTrue(Color.red(ground) > Color.blue(ground) + 10);
	}

	@Test
	public void tappingAnEffectWithNoPhotoSaysSo() {
		Glob.Getbmp = null;
		tapEffect(4);

		assertEquals(5, Glob.pos);
		// With no photo, the tap still records effect 5 but shows this toast instead of a sketch.
		assertEquals("Image Does Not exist or Network Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colorDodgeBlendTurnsEveryPixelBlackOrWhite() {
		Photo_Sketch_Activity editor = Robolectric.buildActivity(Photo_Sketch_Activity.class)
				.setup().get();
		Bitmap source = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, Color.rgb(155, 155, 155));
		source.setPixel(1, 0, Color.rgb(55, 55, 55));
		source.setPixel(2, 0, Color.rgb(255, 255, 255));
		Bitmap layer = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		layer.eraseColor(Color.rgb(100, 100, 100));

		Bitmap blended = editor.ColorDodgeBlend(source, layer);

		// 100 * 256 / (255 - 155) is past 255: white; 100 * 256 / 200 = 128: black
		assertEquals(Color.WHITE, blended.getPixel(0, 0));
		assertEquals(Color.BLACK, blended.getPixel(1, 0));
		// Source 255 leaves 255 - 255 = 0 to divide by, and the expected result there is white.
		assertEquals(Color.WHITE, blended.getPixel(2, 0));
	}

	@Test
	public void engraveAppliesItsKernel() {
		Bitmap src = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.rgb(50, 100, 20));
		src.setPixel(0, 0, Color.rgb(10, 0, 70));

		// Worked for the centre pixel: red 2 x 50 - 2 x 10 + 95 = 175; green 2 x 100 - 2 x 0 + 95
		// = 295, clamped to 255; blue 2 x 20 - 2 x 70 + 95 = -5, clamped to 0.
		Bitmap engraved = Photo_Sketch_Activity.engrave(src);

		// centre: -2 x top-left + 2 x itself + 95, clamped to 0..255
		assertEquals(Color.rgb(175, 255, 0), engraved.getPixel(1, 1));
		// where the top-left neighbour equals the pixel, the kernel leaves only the offset
		assertEquals(Color.rgb(95, 95, 95), engraved.getPixel(2, 2));
	}

	@Test
	public void invertAndGrayscaleKeepTheirColourRules() {
		Bitmap src = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.rgb(200, 30, 0));
		// Each channel becomes 255 minus itself, so 200, 30, 0 turn into 55, 225, 255.
		assertEquals(Color.rgb(55, 225, 255), Photo_Sketch_Activity.invert(src).getPixel(0, 0));

		Photo_Sketch_Activity editor = Robolectric.buildActivity(Photo_Sketch_Activity.class)
				.setup().get();
		int grey = editor.toGrayscale(src).getPixel(0, 0);
		// The channels of the grey need only agree within 4, and red must fall strictly between
		// the source's 30 and 200, so the exact weights are not fixed.
		assertEquals(Color.red(grey), Color.green(grey), 4);
		assertEquals(Color.green(grey), Color.blue(grey), 4);
		assertTrue(Color.red(grey) > 30 && Color.red(grey) < 200);
	}

}
