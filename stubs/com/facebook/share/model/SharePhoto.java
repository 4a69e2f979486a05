// Stand-in for the Facebook SDK's SharePhoto: one photo to share, by its image url.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
	private final Uri mImageUrl;

	private SharePhoto(Uri imageUrl) {
		mImageUrl = imageUrl;
	}

	public Uri getImageUrl() {
		return mImageUrl;
	}

	public static class Builder {
		private Uri mImageUrl;

		public Builder setImageUrl(Uri imageUrl) {
			mImageUrl = imageUrl;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(mImageUrl);
		}
	}
}
