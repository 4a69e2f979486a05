/*
 * Drives AppActivity under Robolectric and checks what its start sets up: the module class in each
 * static AndroidNativeAdapter field, the GameChannel value saved through Cocos2dxHelper, and the
 * decor view's system UI flags. It then follows an activity result to a Lua login callback, a
 * destroy to a scheduled alarm, and the back key to the function handle set with setBackKeyFun.
 * Calls into Lua are read through Game.lua in the order they were logged.
 */
package com.torvefen.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;

import com.facebook.login.LoginManager;
import com.torvefen.engine.android.account.facebook.AccountFacebook;
import com.torvefen.engine.android.ad.baidu.ADBaidu;
import com.torvefen.engine.android.ad.vungle.ADVungle;
import com.torvefen.engine.android.collection.CollectionBase;
import com.torvefen.engine.android.pay.google.ChargeGoogle;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

// The adapter loads its modules, and ChargeGoogle stores GameChannel, once per class loader at the
// first start: the start test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void appStartLoadsTheManifestModulesAndHandsOnTheLifecycle() {
		// setup() runs create, start, postCreate, resume and visible, so the checks below see a
		// fully launched activity.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = game.get();

		// Calling getClass() on a field left null would throw NullPointerException here instead of
		// failing the assertion.
		assertEquals(AccountFacebook.class, AndroidNativeAdapter.mAccount.getClass());
		assertEquals(ChargeGoogle.class, AndroidNativeAdapter.mCharge.getClass());
		assertEquals(ADVungle.class, AndroidNativeAdapter.mADBase.getClass());
		assertEquals(ADBaidu.class, AndroidNativeAdapter.mADBaseDesign.getClass());
		assertEquals(CollectionBase.class, AndroidNativeAdapter.mCollection.getClass());
		assertEquals("google", Cocos2dxHelper.getStringForKey("GameChannel", null));
		assertEquals(AndroidNativeAdapter.uiOptions, activity.getWindow().getDecorView().getSystemUiVisibility());

		// An activity result reaches the account module, whose login answers Lua.
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_CANCEL, 12);
		// A null Intent is enough, because LoginManager's callback treats a non-OK result with no
		// data as a cancel. So handle 12 is called with an empty value.
		activity.onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals(Collections.singletonList("call 12 "), Game.lua());

		// Destroying the activity schedules the life alarm from the saved data.
		Cocos2dxHelper.setStringForKey("alarmData", "5|4|" + System.currentTimeMillis() / 1000);
		// The last field of alarmData is the current time in seconds (for example, 12345678 ms
		// gives 12345), and it must be saved before destroy runs.
		game.pause().stop().destroy();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void backKeyCallsTheStoredLuaFunctionElseFinishes() {
		AppActivity activity = Game.start();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		AndroidNativeAdapter.setBackKeyFun(7);
		// The test expects a single Lua call for the down and up pair, so only one of the two
		// events reaches Lua.
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		assertEquals(Arrays.asList("call 7 "), Game.lua());
		assertFalse(activity.isFinishing());

		// A handle of 0 counts as none, so the same key press finishes the activity instead.
		AndroidNativeAdapter.setBackKeyFun(0);
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(up);
		assertTrue(activity.isFinishing());
	}
}
