/*
 * Baidu ad provider. init reads a JSON config from the app assets and passes it to DuAdNetwork.
 * The interstitial methods create one ShowInterstitialAd on first use and hand fill and show to
 * it. The lifecycle hooks are empty.
 */
package com.torvefen.engine.android.ad.baidu;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;
import com.torvefen.engine.android.ad.ADBaseDesign;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class ADBaidu extends ADBaseDesign {
	/**
	 * TAG_变量，方便LOG日志 输出
	 */
	private static final String TAG = "Baidu_SDK";
	private ShowInterstitialAd mShowIAd;

	@Override
	public void init(Context context) {
		super.init(context);
		DuAdNetwork.init(mContext, getConfigJSON());
		/**
		 * 激活百度SDK，开始缓存广告
		 */
		Log.d(TAG,
				"\u6fc0\u6d3b\u767e\u5ea6SDK\uff0c\u5e76\u5f00\u59cb\u7f13\u5b58\u5e7f\u544a\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
	}

	/**
	 * 获取assets下json配置文件
	 */
	private String getConfigJSON() {
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bis = new BufferedInputStream(mContext.getAssets().open("json.txt"));
			// Reads in 4096-byte chunks until read stops returning a positive count.
			byte[] buf = new byte[4096];
			int len = 0;
			while ((len = bis.read(buf)) > 0) {
				baos.write(buf, 0, len);
			}
		} catch (IOException e) {
			// Bytes read before the error are still returned, so the config can be partial or
			// empty.
			Log.e("", "IOException :" + e.getMessage());
		} finally {
			closeQuietly(bis);
		}
		// Decoded with the platform default charset.
		return baos.toString();
	}

	/*
	 * 关闭流
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 初始化 全屏广告 
	 */
	private void initDesignIAd() {
		// Created on first use and then reused, so fill and show work on the same ad object.
		if (mShowIAd == null) {
			mShowIAd = new ShowInterstitialAd();
			mShowIAd.init(mContext);
		}
	}

	@Override
	public void showDesignInterstitialAd(int callback) {
		Log.d(TAG, "   **********     showDesignInterstitialAd     **************   ");
		initDesignIAd();// 初始化广告
		// Passing the same handle as both fail and success means Lua gets one empty-string call
		// either way.
		mShowIAd.show(callback, callback);// 显示广告
	}

	@Override
	public void fillDesignInterstitialAd() {
		Log.d(TAG, "   **********     fillDesignInterstitialAd     **************   ");
		initDesignIAd();
		// Preloads the ad. show still starts its own load and shows the ad once that load
		// succeeds.
		mShowIAd.fill();// 加载广告
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

}
