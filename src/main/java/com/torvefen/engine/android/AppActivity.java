/*
 * Each override runs the Cocos2dxActivity method first and then the matching static
 * AndroidNativeAdapter method, so the adapter starts after the engine has set up and is torn down
 * after it. onKeyDown is the only override that can skip the superclass.
 */
package com.torvefen.engine.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity: hands itself to the engine, starts the adapter and forwards the lifecycle
 * to it.
 */
public class AppActivity extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AndroidNativeAdapter.init(this);
		// Applies the adapter's system UI flags once, at creation.
		getWindow().getDecorView().setSystemUiVisibility(AndroidNativeAdapter.uiOptions);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AndroidNativeAdapter.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AndroidNativeAdapter.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AndroidNativeAdapter.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		AndroidNativeAdapter.onRestart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AndroidNativeAdapter.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		AndroidNativeAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key goes to the Lua function that setBackKeyFun stored, when there is one.
		final int backKeyFun = AndroidNativeAdapter.mbackKeyFun;
		// The handler id is copied before posting, so the Runnable calls the id seen at the key
		// press. An id of 0 or less means none is set, and the key takes the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && backKeyFun > 0)
		{
			Cocos2dxHelper.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(backKeyFun, "");
				}
			});
			// Returning true consumes the key, so the superclass's back handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
