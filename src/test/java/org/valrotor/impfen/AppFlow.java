package org.valrotor.impfen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.valrotor.baselib.R;
import org.valrotor.baselib.SplashScreenActivity;
import org.valrotor.baselib.conf.ComponentObjectFactory;
import org.valrotor.inappbilling.DeveloperPayloadGenerator;

/**
 * Test helper: clears the app's process-wide state and walks the app's own start sequence.
 */
public final class AppFlow {

	private AppFlow() {
	}

	/**
	 * Forgets the state that a former test left in static fields, as a new process would.
	 */
	public static void newProcess() throws Exception {
		setStatic(ComponentObjectFactory.class, "INSTANCE", null);
		setStatic(SplashScreenActivity.class, "paused", false);
		setStatic(DeveloperPayloadGenerator.class, "instance", null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// The field names are looked up by reflection, so renaming one of them breaks test setup
		// with NoSuchFieldException.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Starts the activity that the given one asked for, as the activity manager does.
	 */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected a start of " + expected.getName() + ", got " + next);
		}
		// The intent is passed on so the new activity sees its action and extras; setup runs
		// create, start, resume and visible.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Runs the action and returns the status with which it tried to end the process, or null.
	 */
	public static Integer exitStatusOf(Runnable action) {
		Integer[] status = new Integer[1];
		// On Java 18 and later, setSecurityManager throws UnsupportedOperationException unless the
		// JVM runs with -Djava.security.manager=allow.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				// The status is recorded before the throw, so it is kept even if the action
				// catches the SecurityException itself.
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the exit was refused
		} finally {
			// Restored in finally, so a failing action cannot leave exits blocked for later tests.
			System.setSecurityManager(previous);
		}
		return status[0];
	}

	/**
	 * A new user's way into the overview list: splash, its delay, then accepting the terms.
	 */
	public static Activity startOverviewList() {
		Activity splash = Robolectric.buildActivity(InSplashScreenActivity.class).setup().get();
		// The splash delay lies between 2.9 s and 3 s, as the splash test shows, so 3 s is enough.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Activity terms = follow(splash, org.valrotor.baselib.TermsOfUseActivity.class);
		// This only fits a first start in a test, because after acceptance the terms screen
		// forwards straight to the list.
		terms.findViewById(R.id.lv_b_accept).performClick();
		return follow(terms, org.valrotor.baselib.EntityListActivity.class);
	}
}
