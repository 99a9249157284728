/*
 * Clicks the welcome screen's three play buttons and checks each path: the coin checks and their
 * dialogs, the one-time activation kept in the person2 preferences, the trial counter kept in yxb,
 * and the unpack that ends with the emulator starting. Balances and shenhe are set by writing
 * WelcomeActivity's static fields directly before each click, because the buttons read those
 * fields. Every game start is followed by awaitGame, so the unpack's worker thread is done before
 * the next step.
 */
package com.lanratra.kongjun.eitht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends WelcomeTestBase {

	private static final String TRIAL_TITLE = "\u9a6c\u4e0a\u4e3a\u60a8\u5f00\u59cb\u8bd5\u73a9\u6e38\u620f\uff01";
	private static final String TRIAL_LEFT = "\u60a8\u8fd8\u5269";
	private static final String LOADED = "游戏加载完毕,请点击左上角投币按钮后开始游戏";

	private static ProgressDialog loadingDialog() {
		// The unpack may already have closed it, so this asks whether it was shown.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(dialog));
		return dialog;
	}

	@Test
	public void play1AsksForCoinsThenActivatesOnceAndStartsTheGame() throws Exception {
		WelcomeActivity activity = welcome();
		// 79 is one below the 80 that play_1 accepts, so the not-enough dialog shows and no
		// activation is stored.
		WelcomeActivity.jifen_dianjin = 79f;
		click(activity, R.id.play_1);
		AlertDialog notEnough = latestAlert("您的游戏币不够！");
		// Both the neutral and the positive button of that dialog open the offer wall, hence the
		// count of two.
		press(notEnough, DialogInterface.BUTTON_NEUTRAL);
		press(notEnough, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, offerWalls());
		assertEquals("", activation(activity));

		WelcomeActivity.jifen_dianjin = 80f;
		click(activity, R.id.play_1);
		// With 80 coins the activation string is stored and the unpack starts right away.
		assertEquals("moonaa1sucess2", activation(activity));
		ProgressDialog loading = loadingDialog();
		awaitGame(activity);
		assertFalse(loading.isShowing());
		assertEquals(LOADED, ShadowToast.getTextOfLatestToast());

		// Once the activation is stored, even a balance of 0 starts the game, because play_1 no
		// longer checks coins.
		WelcomeActivity.jifen_dianjin = 0f;
		click(activity, R.id.play_1);
		loading = loadingDialog();
		awaitGame(activity);
		assertFalse(loading.isShowing());
	}

	@Test
	public void play2CountsTrialsForReviewerAddress() throws Exception {
		WelcomeActivity activity = welcome();
		// This address takes the counted-trial path. The first dialog tells of one trial left, the
		// second of none, and the third that trials are over.
		WelcomeActivity.ipaddress = "218.5.2";
		click(activity, R.id.play_2);
		AlertDialog trial = latestAlert(TRIAL_TITLE);
		assertTrue(shadowOf(trial).getMessage().toString().startsWith(TRIAL_LEFT + 1 + "\u8bd5\u73a9"));
		press(trial, DialogInterface.BUTTON_POSITIVE);
		ProgressDialog loading = loadingDialog();
		awaitGame(activity);
		assertFalse(loading.isShowing());
		assertEquals(LOADED, ShadowToast.getTextOfLatestToast());

		click(activity, R.id.play_2);
		trial = latestAlert(TRIAL_TITLE);
		assertTrue(shadowOf(trial).getMessage().toString().startsWith(TRIAL_LEFT + 0 + "\u8bd5\u73a9"));
		press(trial, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, offerWalls());

		click(activity, R.id.play_2);
		latestAlert("您的试玩已经结束！");
		// Every press of play_2 counts, the refused third one too, so yxb_num reaches 3.
		assertEquals(3, activity.getSharedPreferences("yxb", Context.MODE_PRIVATE).getInt("yxb_num", 0));
	}

	@Test
	public void play2FollowsOnlineParameterForOtherAddresses() throws Exception {
		WelcomeActivity activity = welcome();
		WelcomeActivity.shenhe = "true";
		click(activity, R.id.play_2);
		latestAlert(TRIAL_TITLE);

		WelcomeActivity.shenhe = "other";
		WelcomeActivity.jifen_dianjin = 99f;
		click(activity, R.id.play_2);
		latestAlert("您的试玩已经结束！");

		// Clears the count left by the first click, so that only shenhe and the balance decide the
		// last case.
		activity.getSharedPreferences("yxb", Context.MODE_PRIVATE).edit().putInt("yxb_num", 0).commit();
		WelcomeActivity.shenhe = "false";
		WelcomeActivity.jifen_dianjin = 100f;
		click(activity, R.id.play_2);
		assertEquals("moonaa1sucess2", activation(activity));
		awaitGame(activity);
	}

	@Test
	public void play3NeedsEightyCoins() throws Exception {
		WelcomeActivity activity = welcome();
		WelcomeActivity.jifen_dianjin = 79f;
		click(activity, R.id.play_3);
		latestAlert("这里可以无限币无限命开始游戏！");
		// 80 is the lowest balance play_3 accepts; at 79 it shows its dialog instead.
		WelcomeActivity.jifen_dianjin = 80f;
		click(activity, R.id.play_3);
		assertEquals("moonaa1sucess2", activation(activity));
		awaitGame(activity);
	}

	@Test
	public void pointUpdatesRefreshTheBalance() {
		WelcomeActivity activity = welcome();
		WelcomeActivity.jifen_dianjin = 5f;
		// getUpdatePoints stores the reported total in jifen, and both callbacks zero
		// jifen_dianjin. idle lets any work they posted to the main thread run before the checks.
		activity.getUpdatePoints("coins", 50);
		idle();
		assertEquals(50, WelcomeActivity.jifen);
		assertEquals(0f, WelcomeActivity.jifen_dianjin, 0f);
		WelcomeActivity.jifen_dianjin = 5f;
		activity.getUpdatePointsFailed("error");
		idle();
		assertEquals(0f, WelcomeActivity.jifen_dianjin, 0f);
	}

	@Test
	public void downLoadStepsProgressOrOpensShowScreen() throws Exception {
		WelcomeActivity activity = welcome();
		// With false, downLoad shows a toast and opens the show screen.
		activity.downLoad(1, false);
		idle();
		assertEquals("\u6e38\u620f\u88c5\u8f7d\u5b8c\u6210", ShadowToast.getTextOfLatestToast());
		assertEquals(show.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A listed address gets the trial dialog, whose positive button brings up the loading
		// dialog reused below.
		WelcomeActivity.ipaddress = "220.250.21";
		click(activity, R.id.play_2);
		press(latestAlert(TRIAL_TITLE), DialogInterface.BUTTON_POSITIVE);
		ProgressDialog loading = loadingDialog();
		awaitGame(activity);
		// The unpack has already closed the dialog, so it is shown again for downLoad(10, true) to
		// fill to 100 and close.
		loading.show();
		activity.downLoad(10, true);
		idle();
		assertEquals(100, loading.getProgress());
		assertFalse(loading.isShowing());
		assertEquals("\u66f4\u65b0\u5b8c\u6bd5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void welcomeCopyFilesUnpacksAndStartsTheGame() throws Exception {
		WelcomeActivity activity = welcome();
		// Called directly, copyFilesFxh leads to the same toast and game start as the buttons do.
		activity.copyFilesFxh();
		awaitGame(activity);
		assertEquals("\u6e38\u620f\u52a0\u8f7d\u5b8c\u6bd5,\u8bf7\u70b9\u51fb\u5de6\u4e0a\u89d2\u6295\u5e01\u6309\u94ae\u540e\u5f00\u59cb\u6e38\u620f",
				ShadowToast.getTextOfLatestToast());
	}
}
