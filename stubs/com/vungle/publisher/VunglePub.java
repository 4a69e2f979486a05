// Stand-in for the Vungle SDK's VunglePub: there is no ad server, so playAd without an app id
// reports the ad unavailable, and otherwise plays an ad of no length to its end, telling the
// listeners of the start, a complete view and the end.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub sInstance = new VunglePub();

	private final List<EventListener> mListeners = new ArrayList<EventListener>();
	private String mAppId;

	public static VunglePub getInstance() {
		return sInstance;
	}

	public void init(Context context, String appId) {
		mAppId = appId;
	}

	public void setEventListeners(EventListener... listeners) {
		mListeners.clear();
		mListeners.addAll(Arrays.asList(listeners));
	}

	public void clearEventListeners() {
		mListeners.clear();
	}

	public void playAd(AdConfig config) {
		for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
			if (mAppId == null || mAppId.isEmpty()) {
				listener.onAdUnavailable("no app id");
				continue;
			}
			listener.onAdStart();
			listener.onVideoView(true, 0, 0);
			listener.onAdEnd(false);
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
