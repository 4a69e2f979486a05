// Stand-in for the Facebook SDK's app invite dialog: an activity started with the action
// INVITE_ACTION, carrying the invite's app link and preview image.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static final String INVITE_ACTION = "com.facebook.APP_INVITE";
	public static final String EXTRA_APPLINK_URL = "applink_url";
	public static final String EXTRA_PREVIEW_IMAGE_URL = "preview_image_url";

	/**
	 * Always true here, unlike the SDK's availability check.
	 */
	public static boolean canShow() {
		return true;
	}

	public static void show(Activity activity, AppInviteContent content) {
		Intent intent = new Intent(INVITE_ACTION);
		intent.putExtra(EXTRA_APPLINK_URL, content.getApplinkUrl());
		intent.putExtra(EXTRA_PREVIEW_IMAGE_URL, content.getPreviewImageUrl());
		activity.startActivity(intent);
	}
}
