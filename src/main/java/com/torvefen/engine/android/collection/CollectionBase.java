package com.torvefen.engine.android.collection;

import android.app.Activity;
import android.util.Log;

/**
 * Default data-collection backend with no analytics service; each event it is sent is written to
 * the log.
 */
public class CollectionBase {
	public static final String TAG = "Collection";

	/**
	 * Null until init runs.
	 */
	public Activity mActivity = null;

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void initLua(String param) {
	}

	public void sendCollection(String param) {
		// Logged as given under TAG; nothing goes anywhere else.
		Log.i(TAG, param);
	}

	public void thirdFunction(int type, String param) {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}
}
