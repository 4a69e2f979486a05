// Stand-in for the DU ad SDK's interstitial listener.
package com.duapps.ad;

public abstract class AbsInterstitialListener {
	public void onAdClicked() {
	}

	public void onAdDismissed() {
	}

	public void onAdPresent() {
	}

	public abstract void onAdFail(int error);

	public abstract void onAdReceive();
}
