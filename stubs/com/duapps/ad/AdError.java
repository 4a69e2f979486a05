// Stand-in for the DU ad SDK's AdError: the error code of a failed ad request.
package com.duapps.ad;

public class AdError {
	/** No ad for the placement. */
	public static final int NO_FILL_ERROR_CODE = 1001;

	private final int mErrorCode;

	public AdError(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
