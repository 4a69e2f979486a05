// Stand-in for the Facebook SDK's share dialog: an activity started with the action SHARE_ACTION,
// carrying the image urls of the photos it shares.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
	public static final String SHARE_ACTION = "com.facebook.SHARE";
	public static final String EXTRA_PHOTOS = "photos";

	public static void show(Activity activity, SharePhotoContent content) {
		ArrayList<Uri> imageUrls = new ArrayList<Uri>();
		for (SharePhoto photo : content.getPhotos()) {
			imageUrls.add(photo.getImageUrl());
		}
		Intent intent = new Intent(SHARE_ACTION);
		intent.putParcelableArrayListExtra(EXTRA_PHOTOS, imageUrls);
		activity.startActivity(intent);
	}
}
