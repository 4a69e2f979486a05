/*
 * Wraps one interstitial ad placement. init stores the context and creates the ad, and fill
 * preloads it. show attaches a listener, starts a load, and displays the ad when it arrives.
 * Results reach Lua through the fail and success handles, and handles of 0 or below skip the call.
 */
package com.torvefen.engine.android.ad.baidu;

import android.app.Activity;
import android.content.Context;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 用来显示全屏广告进行封装
 * 
 */
public class ShowInterstitialAd {
	private final String TAG = "Baidu_SDK";
	private final int PID = 11720;// 插屏广告的   Placement id

	private Context mContext;
	private InterstitialAd mInterstitialAd;// 插屏广告

	public ShowInterstitialAd() {
	}

	/**
	 * 强制初始化传入
	 */
	public void init(Context ctx) {
		mContext = ctx;
		initData();
	}

	public void initData() {
		if (mInterstitialAd == null) {
			// The cast needs the context given to init to be an Activity, or it throws
			// ClassCastException.
			mInterstitialAd = new InterstitialAd((Activity) mContext, PID,
					InterstitialAd.Type.SCREEN);
		}
	}

	/**
	 * AD 加载数据	load data
	 */
	public void fill() {
		initData();
		mInterstitialAd.fill();
	}

	/**
	 * 显示广告
	 * 
	 * @param fail
	 *            加载广告失败的lua回调函数
	 * @param success
	 *            加载广告成功的lua回调函数
	 */
	public void show(final int fail, final int success) {
		// If init was never called, show does nothing and neither callback runs.
		if (mInterstitialAd != null) {
			// The listener is attached before load so that it receives the result of this load.
			mInterstitialAd.setInterstitialListener(new AbsInterstitialListener() {

				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdDismissed() {
					super.onAdDismissed();
				}

				@Override
				public void onAdPresent() {
					super.onAdPresent();
				}

				@Override
				public void onAdFail(int error) {
					if (fail > 0) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fail,
								"");
					}
				}

				@Override
				public void onAdReceive() {
					// The success callback runs right after display is requested, not after the ad
					// is dismissed.
					mInterstitialAd.show();
					if (success > 0) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								success, "");
					}
				}
			});
			mInterstitialAd.load();
		}
	}
}
