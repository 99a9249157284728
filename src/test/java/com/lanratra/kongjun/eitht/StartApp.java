/*
 * Starts the manifest's launcher activity, then whichever activity the splash asked for, and draws
 * each window into a PNG. It asserts nothing and fails only when a step throws, so it serves for
 * looking at screens, not for checking them.
 */
package com.lanratra.kongjun.eitht;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import iplookup.IpLookupPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host: the launcher activity from the manifest, then,
 * after the splash's 3 seconds, the activity that it asked for. Writes a PNG of each screen under
 * target/. Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This class does not extend WelcomeTestBase, so it starts the look-up page itself, before
		// any activity asks for an address.
		IpLookupPage.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> splashClass =
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(splashClass, main).setup().get();
		write(splash, "splash");
		// If nothing has started by the time this wait ends, next is null and the buildActivity
		// call below throws.
		Thread.sleep(3500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity welcome = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		write(welcome, "welcome");
	}

	private static void write(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// setup() must already have laid out the decor view; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create target/, so the folder must exist; each run overwrites
		// the file.
		File file = new File("target", name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " screen: " + file);
	}
}
