// Stand-in for the DU ad SDK's native ad: with no ad server, load delivers an ad titled after its
// placement when DuAdNetwork's config names it, and a no-ad error otherwise.
package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;

public class DuNativeAd {
	private final int mPid;
	private DuAdListener mListener;

	public DuNativeAd(Context context, int pid) {
		mPid = pid;
	}

	public void setMobulaAdListener(DuAdListener listener) {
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
			mListener.onAdLoaded(this);
		} else {
			mListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
		}
	}

	public String getTitle() {
		return "Placement " + mPid;
	}
}
