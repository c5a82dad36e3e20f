/*
 * Robolectric tests of the saved-pictures grid and the full-screen viewer. savePicture writes 60
 * by 60 PNG data under .jpg names into the folder that EditorTest.folder returns, which is the
 * folder the grid lists. viewImage starts ViewImage with the same filepath and position extras
 * that the grid sends. The tests then read the started intents and the files left on disk.
 */
package art.presma.photoeffectart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 and 10: the grid of saved pictures and one picture full screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

	private static String savePicture(String name) throws Exception {
		File folder = EditorTest.folder();
		// The folder may not exist yet; mkdirs creates it, and does nothing if it is already
		// there.
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG bytes under a .jpg name still decode, because BitmapFactory reads the format
			// from the data and not from the name.
			SketchEffectsTest.squarePhoto().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private static GridView grid(Gridview_Folder_Activity activity) {
		return (GridView) activity.findViewById(R.id.gridview);
	}

	@Test
	public void gridListsTheSavedPicturesAndOpensTheTappedOne() throws Exception {
		savePicture("Sketch 1.jpg");
		savePicture("Sketch 2.jpg");
		Gridview_Folder_Activity activity = Robolectric
				.buildActivity(Gridview_Folder_Activity.class).setup().get();
		GridView grid = grid(activity);
		// Two files give two items, and getView(1) must decode a real thumbnail for the second
		// one.
		assertEquals(2, grid.getAdapter().getCount());
		ImageView thumbnail = (ImageView) grid.getAdapter().getView(1, null, grid);
		assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

		grid.performItemClick(null, 1, 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewImage.class.getName(), view.getComponent().getClassName());
		String[] paths = view.getStringArrayExtra("filepath");
		assertEquals(1, view.getIntExtra("position", -1));
		assertEquals(2, paths.length);
		// Only whether paths[1] exists is checked, because listFiles gives no fixed order for the
		// two files.
		assertTrue(new File(paths[1]).exists());
	}

	@Test
	public void gridIsEmptyWithoutTheFolder() {
		Gridview_Folder_Activity activity = Robolectric
				.buildActivity(Gridview_Folder_Activity.class).setup().get();
		// With no folder, listFiles returns null and the grid keeps its empty array.
		assertEquals(0, grid(activity).getAdapter().getCount());
	}

	private static ViewImage viewImage(String[] paths, int position) {
		Intent intent = new Intent().putExtra("filepath", paths).putExtra("position", position);
		return Robolectric.buildActivity(ViewImage.class, intent).setup().get();
	}

	private static String nextActivity(ViewImage activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void viewImageShowsSharesAndDeletesThePicture() throws Exception {
		String[] paths = { savePicture("Sketch 1.jpg"), savePicture("Sketch 2.jpg") };
		ViewImage activity = viewImage(paths, 1);
		// 60 is the saved square's width, so the picture at position 1 is shown at full size.
		assertEquals(60, ((BitmapDrawable) activity.imageview.getDrawable()).getBitmap()
				.getWidth());

		activity.findViewById(R.id.bshare).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(paths[1])), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Deleting removes only the shown file, paths[1], then returns to the grid while the
		// viewer finishes.
		activity.findViewById(R.id.bdelete).performClick();
		assertFalse(new File(paths[1]).exists());
		assertTrue(new File(paths[0]).exists());
		Intent grid = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gridview_Folder_Activity.class.getName(), grid.getComponent().getClassName());
		// the viewer of the deleted picture closes, and the grid in the task comes back
		assertTrue((grid.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewImageBackOpensTheGridAndHomeTheSplash() throws Exception {
		String[] paths = { savePicture("Sketch 1.jpg") };
		ViewImage activity = viewImage(paths, 0);
		// bback must open the grid and finish the viewer; bhome, tried on a new viewer, must open
		// Splash.
		activity.bback.performClick();
		assertEquals(Gridview_Folder_Activity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());

		// A new viewer is built because the first one is already finishing after bback.
		activity = viewImage(paths, 0);
		activity.bhome.performClick();
		assertEquals(Splash.class.getName(), nextActivity(activity));
	}

}
