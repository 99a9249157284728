/*
 * Follows the app from its launcher entry through the splash to the welcome screen, then checks
 * what the welcome screen reads at start and what its leave dialogs do. Online parameters are
 * written to the mobclick_online preferences before an activity is built, because the activities
 * copy them into static fields such as shenhe when they start.
 */
package com.lanratra.kongjun.eitht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends WelcomeTestBase {

	@Test
	public void launcherOpensWelcomeAfterSplash() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, unlike apply, so the value is already stored when
		// LoadActivity is built below.
		app.getSharedPreferences("mobclick_online", Context.MODE_PRIVATE).edit()
				.putString("zz_diguo", "true").commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The first activity that the manifest's launcher filter resolves to must be the splash.
		String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		assertEquals(LoadActivity.class.getName(), launcher);

		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class, main).setup().get();
		assertEquals("true", LoadActivity.shenhe);
		// The splash consumes both Back and Menu, so onKeyDown answers true for each.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		// Nothing has started after 2.5 s, but the welcome screen has started after 3.5 s, so the
		// splash hands off between the two.
		Thread.sleep(2500);
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		Thread.sleep(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		// The splash finishes itself when it hands off.
		assertTrue(splash.isFinishing());

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		assertEquals("永久激活", ((Button) welcome.findViewById(R.id.play_1)).getText().toString());
		assertEquals("试玩", ((Button) welcome.findViewById(R.id.play_2)).getText().toString());
		assertEquals("无限币无限命", ((Button) welcome.findViewById(R.id.play_3)).getText().toString());
	}

	@Test
	public void welcomeReadsAddressBalanceAndOnlineParameter() {
		RuntimeEnvironment.getApplication().getSharedPreferences("mobclick_online", Context.MODE_PRIVATE)
				.edit().putString("zz_diguo", "false").commit();
		// A nonzero value is set first, so the 0 asserted below shows the welcome screen overwrote
		// it during setup.
		WelcomeActivity.jifen_dianjin = 5f;
		welcome();
		assertEquals("127.0.0", WelcomeActivity.ipaddress);
		assertEquals(0f, WelcomeActivity.jifen_dianjin, 0f);
		assertEquals("false", WelcomeActivity.shenhe);
	}

	@Test
	public void leaveDialogsFinishOrOpenOfferWall() {
		// The same confirmation comes from two entries, Back on one welcome screen and
		// IpAddList.Show_wcaidan on a second, so each dialog has its own activity to finish.
		WelcomeActivity back = welcome();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog backDialog = latestAlert("提示");
		WelcomeActivity menu = welcome();
		IpAddList.Show_wcaidan(menu.getString(R.string.app_name), menu);
		AlertDialog menuDialog = latestAlert("提示");
		Activity[] activities = {back, menu};
		AlertDialog[] dialogs = {backDialog, menuDialog};
		for (int i = 0; i < 2; i++) {
			assertEquals("要离开游戏空军吗？", shadowOf(dialogs[i]).getMessage().toString());
			// The positive button opens the offer wall, counted from DianJinPlatform's log lines,
			// and keeps the activity; the count grows by one per dialog, hence i + 1.
			press(dialogs[i], DialogInterface.BUTTON_POSITIVE);
			assertEquals(i + 1, offerWalls());
			assertFalse(activities[i].isFinishing());
			// The negative button finishes the activity that owns the dialog.
			press(dialogs[i], DialogInterface.BUTTON_NEGATIVE);
			assertTrue(activities[i].isFinishing());
		}
	}

	@Test
	public void showScreenOpensWithItsOneButtonNotice() {
		show activity = Robolectric.buildActivity(show.class).setup().get();
		// The show screen puts exactly one view in its content frame.
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		AlertDialog notice = latestAlert("\u6807\u9898");
		assertEquals("\u8bf7\u5c06\u624b\u673a\u5904\u4e8e\u8054\u7f51\u72b6\u6001\uff0c\u5426\u5219\u65e0\u6cd5\u52a0\u8f7d\u8fd0\u884c\u6e38\u620f\uff0c\u8c22\u8c22",
				shadowOf(notice).getMessage().toString());
		assertEquals("\u786e\u5b9a", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Only the positive button has text, so AlertDialog keeps the other two hidden.
		assertFalse(notice.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		assertFalse(notice.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
	}
}
