// Stand-in for the Vungle SDK's AdConfig: the settings of one ad play.
package com.vungle.publisher;

public class AdConfig {
	private boolean mIncentivized;
	private String mCancelDialogTitle;
	private String mCancelDialogBodyText;
	private String mCancelDialogCloseButtonText;
	private String mCancelDialogKeepWatchingButtonText;

	public void setIncentivized(boolean incentivized) {
		mIncentivized = incentivized;
	}

	public void setIncentivizedCancelDialogTitle(String title) {
		mCancelDialogTitle = title;
	}

	public void setIncentivizedCancelDialogBodyText(String bodyText) {
		mCancelDialogBodyText = bodyText;
	}

	public void setIncentivizedCancelDialogCloseButtonText(String closeButtonText) {
		mCancelDialogCloseButtonText = closeButtonText;
	}

	public void setIncentivizedCancelDialogKeepWatchingButtonText(String keepWatchingButtonText) {
		mCancelDialogKeepWatchingButtonText = keepWatchingButtonText;
	}
}
