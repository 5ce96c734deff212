package org.valrotor.impfen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does: the launcher activity first, then each activity that the app
 * asks to start, until a screen waits for the user. Each screen is printed and saved as a PNG
 * under target/screens/. Run alone: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(InSplashScreenActivity.class).setup().get();
		// The walk ends at the first screen that starts no activity with a component.
		for (int screen = 1; activity != null; screen++) {
			ShadowLooper.idleMainLooper();
			System.out.println("Screen " + screen + ": " + activity.getClass().getName());
			save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			// Four seconds passes the splash delay, so timed starts have happened before the next
			// start is looked for.
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));
			activity = startNext(activity);
		}
	}

	/**
	 * Starts the app activity that the given one asked for, as the activity manager would.
	 */
	private static Activity startNext(Activity activity) throws ClassNotFoundException {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// An intent with no component, such as a store or web link, ends the walk.
		if (next == null || next.getComponent() == null) {
			return null;
		}
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A zero width or height makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
