/*
 * Runs as a plain program: main hands this class to JUnitCore, which boots the Robolectric host
 * around the one test and turns its result into the exit code. The test resolves the launcher from
 * the package manager rather than naming a class, builds that activity with the launch intent,
 * lets the main looper run, then walks the shown view tree for button labels.
 */
package kua.kucingtaibanget.takucingbaubanget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -q test-compile exec:java): boots Robolectric as the Android host, starts the
 * launcher activity of the manifest and prints the labels of the buttons on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuStart {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(MenuStart.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher component is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work the activity posted while it was set up, so the printed buttons are those
		// actually on screen.
		shadowOf(Looper.getMainLooper()).idle();
		printButtons(activity.getWindow().getDecorView());
	}

	/**
	 * Depth first in child order, so labels print in layout order; a Button is printed and never
	 * descended into.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println(((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
