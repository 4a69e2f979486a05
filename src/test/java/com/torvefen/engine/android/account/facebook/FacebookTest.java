/*
 * Drives a Facebook login through the account module and LoginManager. Login starts the login
 * activity for result, and each result fed back through the module activity's shadow is sorted by
 * LoginManager's callback into an error, a success or a cancel. The Lua handles 50, 51, 52 and 55,
 * set beforehand, show which callback each result reached and in what order, while isLogin follows
 * the current AccessToken.
 */
package com.torvefen.engine.android.account.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.torvefen.engine.android.AndroidNativeAdapter;
import com.torvefen.engine.android.Game;
import com.torvefen.engine.android.LuaCallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

// The account module keeps the activity of the first start in this JVM, so each job that reads what
// that activity started has a test class of its own.
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void loginAnswersReachLuaAndLogoutClearsTheToken() {
		Game.start();
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_SUCCESS, 50);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_FAILED, 51);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_CANCEL, 52);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_CLEAR_ACCESS_TOKEN, 55);

		AndroidNativeAdapter.login(0);
		ShadowActivity module = shadowOf(AndroidNativeAdapter.mAccount.mActivity);
		// Only the Intent is kept, because receiveResult needs it to route each result back to the
		// login request.
		Intent login = module.getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.LOGIN_ACTION, login.getAction());
		// There is no data, so LoginManager's callback calls onCancel, which reaches handle 52
		// with an empty value.
		module.receiveResult(login, Activity.RESULT_CANCELED, null);
		// EXTRA_ERROR is checked first, so this result is an error carrying "network down" even
		// though its result code matches the cancel above.
		module.receiveResult(login, Activity.RESULT_CANCELED,
				new Intent().putExtra(LoginManager.EXTRA_ERROR, "network down"));
		assertFalse(AndroidNativeAdapter.isLogin(0));
		// RESULT_OK with a token sets the current AccessToken, so isLogin turns true. Success
		// sends the token and user id to handle 50 as JSON.
		module.receiveResult(login, Activity.RESULT_OK, new Intent()
				.putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "tok").putExtra(LoginManager.EXTRA_USER_ID, "u1"));
		assertTrue(AndroidNativeAdapter.isLogin(0));

		// Logout clears the token and answers on handle 55 with an empty value.
		AndroidNativeAdapter.logout(0);
		assertFalse(AndroidNativeAdapter.isLogin(0));
		assertEquals(Arrays.asList("call 52 ", "call 51 network down",
				"call 50 {\"accessToken\":\"tok\",\"userId\":\"u1\"}", "call 55 "), Game.lua());
	}
}
