package com.lanratra.kongjun.eitht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends WelcomeTestBase {

	@Test
	public void launcherOpensWelcomeAfterSplash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("mobclick_online", Context.MODE_PRIVATE).edit()
				.putString("zz_diguo", "true").commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(LoadActivity.class.getName(), launcher);

		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class, main).setup().get();
		assertEquals("true", LoadActivity.shenhe);
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		Thread.sleep(2500);
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		Thread.sleep(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		assertEquals("永久激活", ((Button) welcome.findViewById(R.id.play_1)).getText().toString());
		assertEquals("试玩", ((Button) welcome.findViewById(R.id.play_2)).getText().toString());
		assertEquals("无限币无限命", ((Button) welcome.findViewById(R.id.play_3)).getText().toString());
	}
}
