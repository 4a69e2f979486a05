// Stand-in for the DU ad SDK's interstitial ad: with no ad server, load receives an ad at once for
// a placement that DuAdNetwork's config names and fails with a no-ad error otherwise; show
// presents it, writing "interstitial PID shown" to the log under the tag "DuAdNetwork".
package com.duapps.ad;

import android.app.Activity;
import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;

public class InterstitialAd {
	public enum Type {
		SCREEN
	}

	private final int mPid;
	private AbsInterstitialListener mListener;

	public InterstitialAd(Activity activity, int pid, Type type) {
		mPid = pid;
	}

	public void setInterstitialListener(AbsInterstitialListener listener) {
		mListener = listener;
	}

	/** Caches an ad ahead of load; there is nothing to cache without an ad server. */
	public void fill() {
	}

	public void load() {
		if (mListener == null) {
			return;
		}
		if (DuAdNetwork.hasPlacement(mPid)) {
			mListener.onAdReceive();
		} else {
			mListener.onAdFail(AdError.NO_FILL_ERROR_CODE);
		}
	}

	public void show() {
		Log.i("DuAdNetwork", "interstitial " + mPid + " shown");
		if (mListener != null) {
			mListener.onAdPresent();
		}
	}
}
