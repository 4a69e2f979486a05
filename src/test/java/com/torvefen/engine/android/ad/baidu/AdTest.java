/*
 * Checks the Baidu ad module against the DU SDK classes. There, an ad loads only for a placement
 * that DuAdNetwork.init has named, and InterstitialAd.show logs "interstitial PID shown" under
 * "DuAdNetwork". The rewarded video, the design interstitial and the native ad are each driven in
 * turn, and what reached Lua or the SDK logs is compared afterwards.
 */
package com.torvefen.engine.android.ad.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.duapps.ad.AdError;
import com.duapps.ad.base.DuAdNetwork;
import com.torvefen.engine.android.AndroidNativeAdapter;
import com.torvefen.engine.android.AppActivity;
import com.torvefen.engine.android.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

	static void showRewardedVideo(int callback) {
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_AD, "Incentivized", "1");
		AndroidNativeAdapter.showFullScreenAD(callback);
		// Idling runs what the show posted to the main thread, so any Lua call is in the log when
		// the caller checks it.
		Game.idle();
	}

	@Test
	public void rewardedVideoReportsItsCompleteViewToLua() {
		Game.start();
		AndroidNativeAdapter.luaInit(AndroidNativeAdapter.BUNDLE_TYPE_AD, AndroidNativeAdapter.AD_TYPE_FULLSCREEN);
		showRewardedVideo(60);
		// After luaInit alone, without initFullScreenParams, a rewarded video reports nothing to
		// Lua.
		assertTrue(Game.lua().isEmpty());

		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_AD, "app_id", "game-app");
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_AD, "Title", "Leave?");
		AndroidNativeAdapter.initFullScreenParams(0);
		showRewardedVideo(61);
		AndroidNativeAdapter.showFullScreenAD(62);
		Game.idle();
		// Only the show for 61 is reported, with "true"; the later show for 62 adds no Lua call.
		assertEquals(Collections.singletonList("call 61 true"), Game.lua());
	}

	@Test
	public void designInterstitialIsShownForAPlacementTheConfigNames() {
		AppActivity activity = Game.start();
		AndroidNativeAdapter.fillDesignInterstitialAd(0);
		AndroidNativeAdapter.showDesignInterstitialAd(70);
		// Placement 11720 is the one shown, and the show answers handle 70 with an empty value.
		assertEquals(Collections.singletonList("interstitial 11720 shown"), Game.log("DuAdNetwork"));

		DuAdNetwork.init(activity, "{\"placements\": [11721]}");
		AndroidNativeAdapter.showDesignInterstitialAd(71);
		// init clears the placements and keeps only 11721, so the second show adds no log line but
		// still answers handle 71.
		assertEquals(1, Game.log("DuAdNetwork").size());
		assertEquals(List.of("call 70 ", "call 71 "), Game.lua());
	}

	@Test
	public void nativeAdLogsItsTitleOrTheReasonItFailed() {
		AppActivity activity = Game.start();
		ShowNativeAd nativeAd = new ShowNativeAd();
		nativeAd.init(activity);
		nativeAd.showFullScreenAD(0);
		// The log line carries the native ad's title, which is built as "Placement " plus its id.
		assertTrue(Game.log("Baidu_SDK").contains("获取广告成功: Placement 11721"));

		// The listener is called directly, with a null ad and the no-fill code, to reach the
		// failure text.
		nativeAd.mListener.onError(null, new AdError(AdError.NO_FILL_ERROR_CODE));
		assertTrue(Game.log("Baidu_SDK").contains("获取广告失败 : 没有获取到广告数据"));
	}
}
