/*
 * Robolectric tests of picking a photo and of the editor's flip, add-text, drag, save and share
 * actions. They run on a 600 by 1000 dp screen so the text view is tall enough for the drag
 * checks. The photo reaches the editor through the static Glob.Getbmp, which editorWith sets and
 * resetState clears after each test, so no test sees another's bitmap. Results are read from the
 * shown drawable, from pixels drawn off-screen, from files written to external storage, and from
 * the toasts and intents Robolectric records.
 */
package art.presma.photoeffectart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 4, 5, 6 and 7: choosing a photo, and the editor's flip, text, save and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1000dp")
public class EditorTest {

	/** Where the editor writes, in this test's own external storage. */
	static File folder() {
		// SavedPicturesTest writes its pictures into this same folder.
		return new File(Environment.getExternalStorageDirectory(), "Sketch Color Photo");
	}

	@After
	public void resetState() {
		Glob.Getbmp = null;
	}

	private static Photo_Sketch_Activity editorWith(Bitmap photo) {
		Glob.Getbmp = photo;
		return Robolectric.buildActivity(Photo_Sketch_Activity.class).setup().get();
	}

	private static Bitmap shown(Photo_Sketch_Activity editor) {
		// Assumes the editor's image view holds a BitmapDrawable; any other drawable would fail
		// the cast.
		return ((BitmapDrawable) editor.imgDisplay.getDrawable()).getBitmap();
	}

	@Test
	public void pickedPhotoOpensInTheEditorDownSampled() throws Exception {
		File picked = File.createTempFile("picked", ".png");
		Bitmap big = Bitmap.createBitmap(2100, 1000, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			big.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();

		home.findViewById(R.id.btnChoose).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// The cancel is checked first, so a null bitmap afterwards shows that the cancel path
		// leaves the shared bitmap alone.
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNull(Glob.Getbmp);

		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		Intent editorIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(Photo_Sketch_Activity.class.getName(),
				editorIntent.getComponent().getClassName());
		// 2100 px is halved twice to come under 1024
		assertEquals(525, Glob.Getbmp.getWidth());
		// 250 is 1000 divided by the same sample of 4.
		assertEquals(250, Glob.Getbmp.getHeight());
		Photo_Sketch_Activity editor = Robolectric.buildActivity(Photo_Sketch_Activity.class,
				editorIntent).setup().get();
		// The editor must show the very bitmap object that MainActivity stored.
		assertSame(Glob.Getbmp, shown(editor));
	}

	@Test
	public void flipButtonsMirrorThePhoto() {
		Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		photo.setPixel(0, 0, Color.RED);
		Photo_Sketch_Activity editor = editorWith(photo);

		// Red starts at (0, 0) on a 4 by 3 photo. The horizontal flip moves it to (3, 0), and the
		// vertical flip after that moves it to (3, 2), so each flip works on the result of the one
		// before.
		editor.btnFlipHor.performClick();
		assertEquals(Color.RED, shown(editor).getPixel(3, 0));
		assertEquals(Color.RED, Glob.Getbmp.getPixel(3, 0));

		editor.btnFlipVer.performClick();
		assertEquals(Color.RED, shown(editor).getPixel(3, 2));
		assertEquals(Color.WHITE, shown(editor).getPixel(3, 0));
	}

	/** Types text into the add-text dialog and picks the font at fontIndex. */
	private static void addText(Photo_Sketch_Activity editor, String text, int fontIndex) {
		editor.findViewById(R.id.btnAddText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtInput)).setText(text);
		ListView fonts = (ListView) dialog.findViewById(R.id.listFonts);
		// The list must offer as many entries as the editor's fonts array, so that index 12, used
		// below, is a real choice.
		assertEquals(editor.fonts.length, fonts.getAdapter().getCount());
		fonts.performItemClick(null, fontIndex, fontIndex);
		assertFalse(dialog.isShowing());
	}

	/** How many dark pixels the texts draw in rows top to bottom - 1. */
	private static int darkPixels(View view, int top, int bottom) {
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		int dark = 0;
		for (int y = top; y < Math.min(bottom, drawn.getHeight()); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				// Counts pixels more than half opaque, so the view's transparent ground adds
				// nothing and any drawn text counts, whatever its colour.
				if (Color.alpha(drawn.getPixel(x, y)) > 128) {
					dark++;
				}
			}
		}
		return dark;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both event times are now; PhotoSortrView.onTouchEvent reads only the action and the
		// coordinates.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void addedTextIsDrawnAndDraggedEmptyTextIsNot() {
		Photo_Sketch_Activity editor = editorWith(null);
		View texts = editor.photoSorter;
		// The drag below ends at y 460 and is checked in rows 400 to 600, so the view must be
		// taller than 600 pixels.
		assertTrue(texts.getHeight() > 600);
		// the sample text "Jordan" lies in the top 166 rows
		int sample = darkPixels(texts, 0, 200);
		assertTrue(sample > 0);

		// Empty text must draw nothing, so the whole view counts the same as the sample alone.
		addText(editor, "", 0);
		assertEquals(sample, darkPixels(texts, 0, texts.getHeight()));

		addText(editor, "Hi", 12);
		// The touch at (10, 60) takes the topmost text under that point, which is the newest,
		// "Hi". The two 200-pixel moves carry it 400 pixels down and leave the sample's top 200
		// rows as they were.
		touch(texts, MotionEvent.ACTION_DOWN, 10, 60);
		touch(texts, MotionEvent.ACTION_MOVE, 10, 260);
		touch(texts, MotionEvent.ACTION_MOVE, 10, 460);
		touch(texts, MotionEvent.ACTION_UP, 10, 460);
		assertEquals(sample, darkPixels(texts, 0, 200));
		assertTrue(darkPixels(texts, 400, 600) > 0);
	}

	@Test
	public void saveWritesThePictureWithItsTexts() throws Exception {
		Photo_Sketch_Activity editor = editorWith(SketchEffectsTest.squarePhoto());
		// a plain file where the folder should be: the save fails and says so
		folder().getParentFile().mkdirs();
		folder().createNewFile();
		editor.btnSave.performClick();
		assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
		// With no broadcast, no media scan is asked for a file that was never written.
		assertTrue(shadowOf(editor.getApplication()).getBroadcastIntents().isEmpty());

		folder().delete();
		editor.btnSave.performClick();

		File saved = editor.file;
		// The name must be "Sketch ", then digits, then ".jpg", and the picture must keep l1's
		// full size with its texts.
		assertTrue(saved.getName().matches("Sketch \\d+\\.jpg"));
		assertEquals(folder(), saved.getParentFile());
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(editor.l1.getWidth(), written.getWidth());
		assertEquals(editor.l1.getHeight(), written.getHeight());
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		// The first broadcast must carry the saved file's uri.
		Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void shareSendsTheWrittenPicture() {
		Photo_Sketch_Activity editor = editorWith(SketchEffectsTest.squarePhoto());
		editor.btnShare.performClick();

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Sharing writes to the fixed name Sketch.jpg in the same folder and sends that file
		// inside a chooser.
		File shared = new File(folder(), "Sketch.jpg");
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNotNull(BitmapFactory.decodeFile(shared.getPath()));
	}

}
