/*
 * Exercises the dialogs AndroidNativeAdapter shows for the game: a notice, a toast, the loading
 * dialog, a custom dialog that answers Lua, the exit dialogs and the default charge module's
 * notice. Each dialog is found as the latest AlertDialog and closed by clicking a button and then
 * running the main looper, so its listener and anything it posted have run before the next check.
 * Process kills are read from ShadowProcess, and calls into Lua from Game.lua.
 */
package com.torvefen.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.torvefen.engine.android.pay.ChargeBase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	static AlertDialog latest() {
		// Only the most recently shown AlertDialog is returned, so each check must come right
		// after the show it refers to.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		// performClick runs the button's listener, and idling the main looper then runs any work
		// posted to the main thread before the caller checks the result.
		latest().getButton(button).performClick();
		Game.idle();
	}

	@Test
	public void baseDialogShowsOnceAndClosesOnlyOnConfirmAndToastAndLoadingShow() throws Exception {
		Game.start();
		AndroidNativeAdapter.showBaseDialog("Note", "Saved");
		AlertDialog first = latest();
		assertEquals("Note", shadowOf(first).getTitle().toString());
		assertEquals("Saved", shadowOf(first).getMessage().toString());
		AndroidNativeAdapter.showBaseDialog("Note", "Again");
		// No new dialog is built while the first notice is still open.
		assertSame(first, latest());
		// The back key does not dismiss the notice; only the positive button closes it.
		first.onBackPressed();
		assertTrue(first.isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		AndroidNativeAdapter.showBaseDialog("Note", "Again");
		// Once the first notice is confirmed, the next show builds a new dialog.
		assertNotSame(first, latest());
		click(DialogInterface.BUTTON_POSITIVE);

		AndroidNativeAdapter.showToast("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());

		AndroidNativeAdapter.showLoading();
		assertTrue(AndroidNativeAdapter.mProgressDialog.isShowing());
		AndroidNativeAdapter.hideLoading();
		// hideLoading also drops the dialog object, so the field is null afterwards, not just a
		// hidden dialog.
		assertEquals(null, AndroidNativeAdapter.mProgressDialog);
		// From the game's thread, hiding right after showing closes the dialog once it shows.
		Thread game = new Thread(() -> {
			AndroidNativeAdapter.showLoading();
			AndroidNativeAdapter.hideLoading();
		});
		game.start();
		game.join();
		// join waits for the game thread, and idle then runs what its two calls posted to the main
		// thread before the field is read.
		Game.idle();
		assertEquals(null, AndroidNativeAdapter.mProgressDialog);
	}

	@Test
	public void customDialogAnswersLuaAndIsShownAgainAfterEachAnswer() {
		Game.start();
		AndroidNativeAdapter.showCustomDialog("Quit level", "Sure?", 8);
		click(DialogInterface.BUTTON_POSITIVE);
		AndroidNativeAdapter.showCustomDialog("Quit level", "Sure?", 8);
		// Each answer closes the dialog, so it is shown again before the second click. Positive is
		// reported as 0 and negative as 1, which gives "call 8 0" and then "call 8 1".
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("call 8 0", "call 8 1"), Game.lua());

		AndroidNativeAdapter.showCustomDialog("", "No listener", 0);
		// With handle 0 the dialog has one usable button, because the negative one is set to GONE.
		assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(DialogInterface.BUTTON_POSITIVE);
		AndroidNativeAdapter.showCustomDialog("", "Shown again", 0);
		// The click above still closed the dialog, so this show builds a new one that carries the
		// new message.
		assertEquals("Shown again", shadowOf(latest()).getMessage().toString());
	}

	@Test
	public void exitDialogEndsTheProcess() {
		Game.start();
		// The language picks the dialog text, and "en" gives the title "Exit".
		AndroidNativeAdapter.language = "en";
		AndroidNativeAdapter.showExitDialog();
		assertEquals("Exit", shadowOf(latest()).getTitle().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		// The negative button only closes the dialog. The positive one kills this process, which
		// ShadowProcess records instead of ending the JVM.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitConfirmGoesThroughTheAccountModuleAndExitsTheGame() {
		AppActivity activity = Game.start();
		Cocos2dxHelper.setStringForKey("EXIT_DIALOG_TITLE", "Leave?");
		AndroidNativeAdapter.language = "cn";
		// For "cn" the title is the EXIT_DIALOG_TITLE value saved through Cocos2dxHelper, not
		// fixed text.
		AndroidNativeAdapter.showExitConfirmDialog();
		assertEquals("Leave?", shadowOf(latest()).getTitle().toString());

		AndroidNativeAdapter.showExitDialogWithCallBack();
		click(DialogInterface.BUTTON_POSITIVE);
		// Confirming this dialog both finishes the activity and kills the process.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void buyOnTheDefaultChargeModuleShowsItsDialogAndCancels() {
		Game.start();
		ChargeBase module = AndroidNativeAdapter.mCharge;
		// A plain ChargeBase replaces the loaded module for this one buy call. The finally puts
		// the loaded module back even if buy throws, so later tests in this class loader still see
		// it.
		AndroidNativeAdapter.mCharge = new ChargeBase();
		try {
			AndroidNativeAdapter.buy("1", 1, 2, 3);
		} finally {
			AndroidNativeAdapter.mCharge = module;
		}
		assertEquals("提示", shadowOf(latest()).getTitle().toString());
		assertEquals("此功能尚未开放，尽请期待", shadowOf(latest()).getMessage().toString());
		// buy calls Lua handle 3 with an empty value, then releases handles 1, 2 and 3 in that
		// order.
		assertEquals(Arrays.asList("call 3 ", "release 1", "release 2", "release 3"), Game.lua());
		click(DialogInterface.BUTTON_POSITIVE);
	}
}
