/*
 * init creates a native ad for one placement and starts caching it with fill. showFullScreenAD
 * attaches a listener and loads the ad. Outcomes are only written to the log, and nothing is sent
 * back to Lua.
 */
package com.torvefen.engine.android.ad.baidu;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public class ShowNativeAd {
	private static final String TAG = "Baidu_SDK";
	/**
	 * 原生广告（只需下载图片及数据）
	 */
	private DuNativeAd mDuNativeAd;
	private static final int PID = 11721;// 原生广告的 Placement id
	private Context mContext;

	/**
	 * init
	 * 
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		/**
		 * 创建DuNativeAd
		 */
		mDuNativeAd = new DuNativeAd(mContext, PID);
		/**
		 * 加载广告
		 */
		mDuNativeAd.fill();
		/**
		 * 激活百度SDK，并开始缓存广告
		 */
		Log.d(TAG, "激活百度SDK，并开始缓存广告");
	}

	/**
	 * 显示原生广告
	 * 
	 * @param callback
	 *            未使用
	 */
	public void showFullScreenAD(int callback) {
		Log.d(TAG, "显示全屏广告");
		// init must run first, because mDuNativeAd is created only there.
		mDuNativeAd.setMobulaAdListener(mListener);
		mDuNativeAd.load();
	}

	/**
	 * One listener instance, attached again on each show call.
	 */
	DuAdListener mListener = new DuAdListener() {
		@Override
		public void onError(DuNativeAd nativeAd, AdError error) {
			int errorCode = error.getErrorCode();// 广告请求失败反馈接口
			String result = "";
			// Error codes not listed leave the text empty, so the log line shows only its prefix.
			switch (errorCode) {
			case 1000:
				result = "客户端网络错误";
				break;
			case 2000:
				result = "服务器错误";
				break;
			case 3001:
				result = "未知错误";
				break;
			case 3000:
				result = "获取广告数据等待时间超时";
				break;
			case 1001:
				result = "没有获取到广告数据";
				break;
			case 1002:
				result = "请求接口过频繁";
				break;
			case 2001:
				result = "服务器网络错误";
				break;
			default:
				break;
			}
			Log.d(TAG, "获取广告失败 : " + result);
		}

		@Override
		public void onClick(DuNativeAd nativeAd) {
			Log.d(TAG, "点击广告 : 广告被点击");
		}

		@Override
		public void onAdLoaded(DuNativeAd nativeAd) {
			Log.d(TAG, "获取广告成功: " + nativeAd.getTitle());
		}
	};
}
