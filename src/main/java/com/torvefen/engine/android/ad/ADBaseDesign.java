package com.torvefen.engine.android.ad;

/**
 * Default design-ad backend with no ad network; an interstitial show reports failure to Lua at
 * once, and banner and fill do nothing.
 */
public class ADBaseDesign extends ADBase {

	public void showDesignBannerAd(int id) {
	}

	public void showDesignInterstitialAd(int fail) {
		// The fail value is the Lua function to call; 0 gives no call.
		showInterstitialAD(fail);
	}

	public void fillDesignInterstitialAd() {
	}
}
