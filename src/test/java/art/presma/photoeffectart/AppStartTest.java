/*
 * Robolectric tests of how the app starts and how it is left. They check that the launcher intent
 * resolves to Splash and that Splash opens MainActivity only after two seconds of main-looper
 * time. They also check the editor's back and home buttons, and its delayed ad request, seen
 * through "Ad not received" debug log lines. Time moves only when the paused main looper is idled,
 * so each check says how far the clock has run.
 */
package art.presma.photoeffectart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1, 8 and 11: the start, leaving the editor, and the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** Starts the app as a phone does: the launcher intent of the package, then the splash. */
	@Test
	public void launcherShowsSplashThenHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Reads the launcher from the package manager instead of naming Splash, so the manifest's
		// launcher entry is what gets checked.
		assertEquals(Splash.class, launcher);

		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// After 1000 ms the 2000 ms delay has not fired, so nothing has started yet; the second
		// 1000 ms reaches it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		System.out.println("Started " + launcher.getSimpleName() + ", then "
				+ MainActivity.class.getSimpleName());
	}

	@Test
	public void editorBackOpensHomeAndHomeButtonOpensSplash() {
		Photo_Sketch_Activity editor = Robolectric.buildActivity(Photo_Sketch_Activity.class)
				.setup().get();

		// The test expects the view with id btnRemoveText to start Splash.
		editor.findViewById(R.id.btnRemoveText).performClick();
		assertEquals(Splash.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		editor.onBackPressed();
		Intent home = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The flag is expected so that a MainActivity already in the task comes forward and the
		// activities above it are cleared.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void editorAdRunnableGetsNoAdFromTheStandIn() {
		ShadowLog.clear();
		ActivityController<Photo_Sketch_Activity> editor = Robolectric
				.buildActivity(Photo_Sketch_Activity.class).setup();
		// At 1900 ms nothing is logged yet, and 200 ms more (2100 in all) must give exactly one
		// line, so the request runs once between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(noAdLogged().isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, noAdLogged().size());
		editor.destroy();
	}

	private static java.util.List<ShadowLog.LogItem> noAdLogged() {
		java.util.List<ShadowLog.LogItem> items = new java.util.ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == Log.DEBUG && item.msg.startsWith("Ad not received")) {
				items.add(item);
			}
		}
		return items;
	}

}
