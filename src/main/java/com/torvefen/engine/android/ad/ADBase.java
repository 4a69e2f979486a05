/*
 * Base ad provider. init creates the parameter Bundle and stores the context, and the addUserData
 * methods fill that Bundle. The full-screen and interstitial show methods fail at once by calling
 * the given Lua callback with an empty string. Banner, lifecycle and parameter hooks do nothing.
 * Call init before any addUserData method, because mADParams is null until then.
 */
package com.torvefen.engine.android.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ADBase {

	protected Bundle mADParams = null;

	protected Context mContext;

	/**
	 * 初始化数据 （mADParams,mContext）
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		mADParams = new Bundle();
		mContext = ctx;
	}

	/**
	 * show banner ad
	 */
	public void showBannerAD() {

	}

	/*
	 * 全屏广告  show
	 * 
	 * @param fail Lua脚本回调函数的ID 
	 */
	public void showFullScreenAD(int fail) {
		// A handle of 0 or below means no Lua callback was given, so nothing is called.
		if (fail > 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fail, "");
		}
	}

	/**
	 * show 插页广告
	 * 
	 * @param fail Lua脚本回调函数的ID
	 */
	public void showInterstitialAD(int fail) {
		if (fail > 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fail, "");
		}
	}

	/**
	 * remove banner ad
	 */
	public void removeBannerAD() {
	}

	public void onRestart() {
	}

	public void onStop() {

	}

	public void onPause() {

	}

	public void onDestroy() {

	}

	public void onResume() {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void thirdFunction(int function, int callback) {

	}

	public void initAdBannerParams() {

	}

	public void initAdFullScreenParams() {

	}

	public void initAdInterstitialParams() {

	}

	/**
	 * Putting an existing key again overwrites the earlier value.
	 */
	public void addUserDataForInteger(String key, int value) {
		mADParams.putInt(key, value);
	}

	public void addUserDataForString(String key, String value) {
		mADParams.putString(key, value);
	}

	public Bundle getParamBundle() {
		return mADParams;
	}
}
