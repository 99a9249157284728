/*
 * Test steps go act, then idle, then assert. The helpers run the paused main looper after each
 * click or press so that posted work is done before checks, and they read results back from
 * dialogs, the log and preferences.
 */
package com.lanratra.kongjun.eitht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.seleuco.mame4all.MAME4all;

import iplookup.IpLookupPage;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Helpers for the tests that drive the welcome screen; the IP look-up goes to the stand-in page. */
@RunWith(RobolectricTestRunner.class)
public abstract class WelcomeTestBase {

	@Before
	public void startIpLookupPage() throws Exception {
		// Runs before each test. start keeps its one server but sets the proxy properties again
		// each time.
		IpLookupPage.start();
	}

	static WelcomeActivity welcome() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestAlert(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails the test when the latest dialog is already closed or has another title, instead of
		// returning it.
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	static long offerWalls() {
		// Counts the showOfferWall lines that DianJinPlatform logs under this tag, that is, how
		// often the wall was asked for.
		return ShadowLog.getLogsForTag("DianJinPlatform").stream()
				.filter(log -> log.msg.startsWith("showOfferWall")).count();
	}

	/** Waits for the unpack's worker thread to start the emulator, then handles its messages. */
	static void awaitGame(Activity activity) throws InterruptedException {
		// Up to 1000 polls 10 ms apart, about 10 s, before failing.
		for (int i = 0; i < 1000; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The intent is read before idling, so a start posted during this idle is caught on
			// the next round.
			idle();
			if (next != null) {
				assertEquals(MAME4all.class.getName(), next.getComponent().getClassName());
				// The unpack must have written this file before the emulator starts.
				assertTrue(new File(Environment.getExternalStorageDirectory(),
						activity.getPackageName() + "/roms/placeholder.txt").isFile());
				return;
			}
			Thread.sleep(10);
		}
		fail("the game did not start");
	}

	static String activation(Context context) {
		// Empty when no activation has been stored.
		return context.getSharedPreferences("person2", Context.MODE_PRIVATE).getString("moonaa2", "");
	}
}
