/*
 * init must run before any other call. It keeps the activity used for sharing, creates the
 * CallbackManager that onActivityResult feeds, and registers one login callback that reports each
 * outcome to Lua. login only opens the SDK's login screen; its result comes back through the
 * activity result and then that callback.
 */
package com.torvefen.engine.android.account.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.torvefen.engine.android.LuaCallbackManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;

/**
 * Facebook SDK helper: login, logout and photo sharing, reporting to Lua through
 * LuaCallbackManager.
 */
public class Facebook {

	/**
	 * The key of the photo to share, a file path, in the bundle handed to initParams.
	 */
	public static final String PARAM_PHOTO_PATH = "photo_path";

	private Activity mActivity = null;
	private CallbackManager mCallbackManager = null;
	private String mPhotoPath = null;

	public void init(Activity activity, Bundle savedInstanceState) {
		mActivity = activity;
		// The login callback below fires only after onActivityResult passes the login screen's
		// result into this manager.
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				JSONObject json = new JSONObject();
				// If a put fails, the JSON sent may lack that field, but the success callback
				// still goes out.
				try {
					json.put("accessToken", result.getAccessToken().getToken());
					json.put("userId", result.getAccessToken().getUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_SUCCESS, json.toString());
			}

			@Override
			public void onCancel() {
				LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_CANCEL, "");
			}

			@Override
			public void onError(FacebookException error) {
				LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_LOGIN_FAILED, error.getMessage());
			}
		});
	}

	public void login(Activity activity) {
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}

	public void logout() {
		LoginManager.getInstance().logOut();
		// Lua is told at once that the token is cleared, without waiting for any SDK callback.
		LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_CLEAR_ACCESS_TOKEN, "");
	}

	public boolean isLogin() {
		// Reads the SDK's cached current token; no network check is made.
		return AccessToken.getCurrentAccessToken() != null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The remaining lifecycle hooks are empty, so callers can call them with no effect.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	/**
	 * Shares the photo that initParams named; with none named there is nothing to share.
	 */
	public void postPhoto() {
		if (mPhotoPath == null) {
			return;
		}
		// The photo is handed over as a file URI built from the stored path.
		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(Uri.fromFile(new File(mPhotoPath)))
				.build();
		ShareDialog.show(mActivity, new SharePhotoContent.Builder().addPhoto(photo).build());
	}

	/**
	 * Copies out the values used here, since the caller clears the bundle afterwards.
	 */
	public void initParams(Bundle params) {
		// A bundle without the key leaves any earlier path in place, so a later postPhoto can
		// share the previous photo.
		if (params.containsKey(PARAM_PHOTO_PATH)) {
			mPhotoPath = params.getString(PARAM_PHOTO_PATH);
		}
	}
}
