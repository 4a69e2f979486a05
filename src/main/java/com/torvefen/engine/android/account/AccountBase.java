/*
 * Default account provider for SDK subclasses to override. It keeps the activity and collects
 * script-supplied user data in a Bundle. login, logout and thirdFunction only reset that data,
 * exit and exitGame hand off to AndroidNativeAdapter, and the other hooks do nothing.
 */
package com.torvefen.engine.android.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvefen.engine.android.AndroidNativeAdapter;

public class AccountBase  {
	public final static int THIRD_FUNCTION_INVITE          = 1;

	public interface AccountLoginListener
    {
        void onSuccess(String jsonResult);
        void onFailed(String jsonResult);
        void onCancel(String jsonResult);
    }

    /**
     * Filled by the addUserData methods. clearUserData replaces this Bundle, so a reference taken
     * earlier keeps the old values.
     */
    public Bundle mBundle = null;
	/**
	 * This class never assigns it, so getParamBundle returns null unless a subclass sets it.
	 */
	public Bundle mAccountBundle = null;
	
    public Activity mActivity = null;

 
    public AccountLoginListener mLoginCallback = null;
    public AccountLoginListener mLogoutCallback = null;

    public AccountBase()
    {
        mBundle = new Bundle();
    }

    public void init(Activity activity)
    {
        mActivity = activity;
    }

    /**
     * The listener and site are ignored here, and no callback is ever made.
     */
    public void login(AccountLoginListener listener, int site)
    {

        clearUserData();
    }

    public void logout(AccountLoginListener listener)
    {
        clearUserData();
    }

    public void exit()
    {
        AndroidNativeAdapter.showExitDialog();
    }

    public void exitGame()
    {
        AndroidNativeAdapter.ExitThisGame();
    }
    
    public void luaInit()
    {

    }

    public void luaJsonInit(String strJson)
    {
        
    }

    
    public void quickLogin(AccountLoginListener listener)
    {

    }
    
    public void quickLogin(AccountLoginListener listener, int site)
    {

    }
    
    public void clearUserData()
    {
        mBundle = new Bundle();
    }

    public void addUserDataForString(String key, String value)
    {
        mBundle.putString(key, value);
    }

    public void addUserDataForInteger(String key, int value)
    {
        mBundle.putInt(key, value);
    }
    
    /**
     * Returns mAccountBundle, not the mBundle that addUserData fills.
     */
    public Bundle getParamBundle()
    {
      return mAccountBundle;
    }

    public void onRestart()
    {

    }

    public void onStop()
    {

    }

    public void onPause()
    {

    }

    public void onDestroy()
    {

    }

    public void onResume()
    {

    }
    
    public void share()
    {

    }

    public void thirdPartShare(String function)
    {

    }
    
    public void thirdPartFunction(int function, String message)
    {

    }
    
    public void thirdPartUpdate()
    {

    }
    
    public void thirdPartCommunity()
    {

    }
    
    public void onNewIntent(Intent intent)
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    public void onSaveInstanceState(Bundle outState)
    {

    }

    /**
     * The base provider always reports that it is not logged in.
     */
    public boolean isLogin()
    {
        return false;
    }

    public void callRemovePanel(Runnable okexit,Runnable notok)
    {

    }

    /**
     * Returns true for every function code after discarding the collected user data.
     */
    public boolean thirdFunction(int function, String message)
    {
        clearUserData();
        return true;
    }
}
