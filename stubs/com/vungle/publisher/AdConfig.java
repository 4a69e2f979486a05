// Stand-in for the Vungle SDK's AdConfig: the settings of one ad play. The stand-in's ad has no
// length and is never cancelled, so none of its settings is kept.
package com.vungle.publisher;

public class AdConfig {
	public void setIncentivized(boolean incentivized) {
	}

	public void setIncentivizedCancelDialogTitle(String title) {
	}

	public void setIncentivizedCancelDialogBodyText(String bodyText) {
	}

	public void setIncentivizedCancelDialogCloseButtonText(String closeButtonText) {
	}

	public void setIncentivizedCancelDialogKeepWatchingButtonText(String keepWatchingButtonText) {
	}
}
