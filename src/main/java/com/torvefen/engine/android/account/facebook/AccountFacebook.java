/*
 * Facebook account provider: init creates a Facebook helper, and login, logout, login state,
 * activity results and lifecycle calls are forwarded to it after the base versions run. luaInit
 * hands script-supplied parameters to the helper. thirdFunction with the invite code opens the app
 * invite dialog.
 */
package com.torvefen.engine.android.account.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.torvefen.engine.android.account.AccountBase;

import org.json.JSONObject;

public class AccountFacebook extends AccountBase {
	
	/**
	 * Null until init runs, so every forwarding method needs init called first.
	 */
	Facebook facebook = null;
	/**
	 * Must be set through setSavedInstanceState before init, because init passes it to the helper
	 * only once.
	 */
	Bundle mSavedInstanceState = null;
	
    private String mAppLink = "https://applink.example/invite";
    private String mPreviewImgUrl = "https://images.example/invite_preview.jpg";

	@Override
	public void init(Activity activity) {
		super.init(activity);
		facebook = new Facebook();
		facebook.init(activity,mSavedInstanceState);
	}



	@Override
	public void login(AccountLoginListener listener,int site) {
		// The listener and site are unused, and super.login is not called, so user data is not
		// cleared here.
		facebook.login(mActivity);
	}



	@Override
	public void logout(AccountLoginListener listener) {
		facebook.logout();
		// Success is reported at once with an empty JSON object, "{}".
		listener.onSuccess(new JSONObject().toString());
	}



	@Override
	public boolean isLogin() {
		return facebook.isLogin();
	}


	public void setSavedInstanceState(Bundle savedInstanceState) {
		mSavedInstanceState = savedInstanceState;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebook.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onResume() {
		super.onResume();
		facebook.onResume();
	}



	@Override
	public void onPause() {
		super.onPause();
		facebook.onPause();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		facebook.onSaveInstanceState(outState);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		facebook.onDestroy();
	}
	
	@Override
	public void share()
	{
		super.share();
		facebook.postPhoto();
	}


	@Override
	public void luaInit() {
		facebook.initParams(mBundle);
		// The Bundle object passed to initParams is emptied in place afterwards rather than
		// replaced.
		mBundle.clear();
	}
	
    private boolean inviteFriend()
    {
        boolean result = false;
        
        // canShow is checked on the calling thread before the dialog is scheduled. If it is false,
        // false is returned and nothing is shown.
        if (AppInviteDialog.canShow())
        {
            Runnable runnable = new Runnable() {
                public void run() {
                	
                	AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(mAppLink)
                    .setPreviewImageUrl(mPreviewImgUrl)
                    .build();
                	
                	AppInviteDialog.show(mActivity, content);
                    
                }
            };
            // The dialog is posted to the UI thread, so true means only that it was scheduled.
            mActivity.runOnUiThread(runnable);
            result = true;
        }
        
        return result;
    }

    @Override
    public boolean thirdFunction(int function, String message)
    {
        // Unrecognised codes return true without doing anything and, unlike the base class, keep
        // the user data.
        boolean result = true;
        switch (function)
        {
            
        case THIRD_FUNCTION_INVITE:
            result = inviteFriend();
            break;
        default:
            break;
        }
        
        return result;
    }
	
	
}
