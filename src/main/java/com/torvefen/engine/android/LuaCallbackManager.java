/*
 * Holds one Lua function handle per event slot and later calls that function with a string on the
 * GL thread. A slot of 0 means nothing is registered.
 */
package com.torvefen.engine.android;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaCallbackManager
{
	public static final int LUA_CALLBACK_LOGIN_SUCCESS			= 0;
	public static final int LUA_CALLBACK_LOGIN_FAILED			= 1;
	public static final int LUA_CALLBACK_LOGIN_CANCEL			= 2;
	public static final int LUA_CALLBACK_PAYMENT_SUCCESS		= 3;
	public static final int LUA_CALLBACK_PAYMENT_FAILED			= 4;
	public static final int LUA_CALLBACK_CLEAR_ACCESS_TOKEN		= 5;
	public static final int LUA_CALLBACK_COUNT					= 6;
	
	public static final int[] mLuaCallbackList = new int[LUA_CALLBACK_COUNT];
	
	public static void setLuaCallback(int key, int func)
	{
		// Handles of 0 or below are ignored, so a slot cannot be reset to empty through this
		// method.
		if(func <= 0) return;
		if(key < 0 || key >= mLuaCallbackList.length) return;
		
		mLuaCallbackList[key] = func;
	}
	
	public static void performLuaCallback(int key, final String value)
	{
		final int callback = mLuaCallbackList[key];
		if(callback > 0)
		{
			// Posting to the GL thread lets results that arrive on other threads reach the thread
			// that runs Lua.
			Cocos2dxHelper.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, value);
				}
			});
		}
	}
}
