/*
 * Plays Vungle video ads: initAdFullScreenParams copies the app ID and cancel-dialog texts from
 * mADParams, initialises VunglePub and attaches the listener, and showFullScreenAD builds an
 * AdConfig and posts playAd through AndroidNativeAdapter.mHandler. For incentivized plays the Lua
 * callback ID waits in luaCallback until onVideoView reports whether the video was watched to the
 * end.
 */
package com.torvefen.engine.android.ad.vungle;

import com.torvefen.engine.android.AndroidNativeAdapter;
import com.torvefen.engine.android.ad.ADBase;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ADVungle extends ADBase {

	//在Vungle官网上获取到的APPID
	private String mAPPID = "";
	//显示的标题
	private String title = "";
	//显示的正文
	private String bodyText = "";
	//显示的按钮上的文字（关闭按钮）
	private String closeBtnText = "";
	//显示的按钮上的文字（继续按钮）
	private String continueBtnText = "";
	private VunglePub vunglePub;
	/**
	 * Lua function ID to notify after the next incentivized video; -1 means nothing is waiting.
	 */
	private int luaCallback = -1;
	
	
	@Override
	public void initAdFullScreenParams() {
		if (mADParams.containsKey("app_id")) {
			mAPPID = mADParams.getString("app_id");
		}
		if (mADParams.containsKey("Title")) {
			title = mADParams.getString("Title");
		}
		if (mADParams.containsKey("BodyText")) {
			bodyText = mADParams.getString("BodyText");
		}
		if (mADParams.containsKey("CloseBtnText")) {
			closeBtnText = mADParams.getString("CloseBtnText");
		}
		if (mADParams.containsKey("ContinueBtnText")) {
			continueBtnText = mADParams.getString("ContinueBtnText");
		}
        vunglePub = VunglePub.getInstance();
        vunglePub.init(mContext, mAPPID);
        vunglePub.setEventListeners(vungleListener);
        // Because the params are cleared here, any keys the show call needs, such as Incentivized,
        // must be put into mADParams after this method runs.
        mADParams.clear();
	}

	@Override
	public void showFullScreenAD(final int callback) {
		final AdConfig adConfig = new AdConfig();

		// Only the presence of the key matters, not its value; without it any earlier callback is
		// dropped by resetting luaCallback to -1.
		if (mADParams.containsKey("Incentivized")) {
			adConfig.setIncentivized(true);
			adConfig.setIncentivizedCancelDialogBodyText(bodyText);
			adConfig.setIncentivizedCancelDialogCloseButtonText(closeBtnText);
			adConfig.setIncentivizedCancelDialogKeepWatchingButtonText(continueBtnText);
			adConfig.setIncentivizedCancelDialogTitle(title);
			luaCallback = callback;
		}else{
			luaCallback = -1;
		}

		AndroidNativeAdapter.mHandler.post(new Runnable(){
		    
			@Override
			public void run() {
				vunglePub.playAd(adConfig);
				// Cleared after playing so Incentivized does not carry over into the next show
				// call.
				mADParams.clear();
			}});
		
	}

    private final EventListener vungleListener = new EventListener() {

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
        	System.out.println("现在是否可以播放广告 "+isAdPlayable);
        }

        @Override
        public void onAdUnavailable(String reason) {
        	System.out.println("没有可用于播放的广告的原因 "+reason);
        }

        @Override
        public void onAdEnd(boolean wasCallToActionClicked) {
        	System.out.println("当用户离开广告返回到你的应用时调用");
        }

        @Override
        public void onAdStart() {
        	System.out.println("播放广告前调用");
        }

        @Override
        public void onVideoView(boolean isCompleteView, int watchedMillis, int videoDurationMillis) {
        	System.out.println("观看完毕 "+isCompleteView+" 观看时长 "+watchedMillis + " videoDurationMillis "+videoDurationMillis);
        	// Only positive IDs are called, so a callback ID of 0 is skipped like -1; the Lua side
        	// receives "true" or "false".
        	if(luaCallback > 0){
        		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, String.valueOf(isCompleteView));
        	}
    		// Reset on every view, so each stored callback fires at most once.
    		luaCallback = -1;
        }
    };

	@Override
	public void onResume() {
		if(vunglePub != null){
			vunglePub.onResume();
		}
	}

	@Override
	public void onPause() {
		if(vunglePub != null){
			vunglePub.onPause();
		}
	}

	@Override
	public void onDestroy() {
		if(vunglePub != null){
			vunglePub.clearEventListeners();
		}
	}
}
