/*
 * startSetup binds to the Play Store billing service and keeps mService only when the service
 * supports API 3, and every later call checks mService first. A purchase takes two calls:
 * launchPurchaseFlow stores the request code and listener and opens the buy screen.
 * handleActivityResult, fed the activity's result, then checks it and reports once.
 * queryInventoryAsync and consumeAsync post their binder calls to the main looper. dispose unbinds
 * and clears both the service and any pending purchase.
 */
package com.torvefen.engine.android.pay.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service, version 3. Every purchase that comes back, from
 * the purchase screen or from the owned list, is accepted only when its signature verifies
 * against the app's base64 RSA public key. Where no billing service resolves, every call reports
 * BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE to its listener.
 */
public class IabHelper {
	/**
	 * The non-negative codes are the billing service's own responses, and any other code it
	 * returns passes through unchanged. The negative codes are produced here for failures on this
	 * side.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

	static final String TAG = "IabHelper";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	/**
	 * Setup listeners run on the caller's thread when no service resolves, and otherwise in the
	 * service-connected callback. Purchase listeners run inside launchPurchaseFlow or
	 * handleActivityResult. Inventory and consume listeners run from the main-looper handler.
	 */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Non-null only between a supported setup and a disconnect or dispose; each call reports
	 * unavailable while it is null.
	 */
	IInAppBillingService mService = null;
	ServiceConnection mServiceConn = null;
	/**
	 * Bound to the main looper, so posted work runs on the main thread after the current task, not
	 * in the background.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	// The purchase flow that waits for the purchase screen's result.
	int mRequestCode;
	/**
	 * Non-null only while a purchase screen may still answer; handleActivityResult uses it to
	 * match the result.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener = null;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Pinning the package makes the intent explicit, so only the Play Store's service can
		// match it.
		serviceIntent.setPackage("com.android.vending");
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		// With nothing to bind, the listener hears unavailable at once and mServiceConn stays
		// null, so dispose skips unbinding.
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(unavailable());
			return;
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					// For example, isBillingSupported returning 0 gives "Setup successful.
					// (response: 0)". Any other code gives "Billing v3 is not supported." with
					// that code.
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Setup successful." : "Billing v3 is not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				// Dropping the service on failure makes every later call report unavailable
				// instead of calling an unsupported service.
				if (result.isFailure()) {
					mService = null;
				}
				logDebug("Setup finished: " + result);
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, later calls report unavailable until onServiceConnected sets
				// mService again.
				mService = null;
			}
		};
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void dispose() {
		// Unbinds only when startSetup actually bound. Clearing the listener makes a late purchase
		// result return false from handleActivityResult.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mService == null) {
			finishPurchase(listener, unavailable(), null);
			return;
		}
		try {
			// extraData goes to the service as the developer payload, which comes back in the
			// purchase JSON that Purchase reads.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				finishPurchase(listener, new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the purchase screen opens, so handleActivityResult can match its
			// requestCode to this flow.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// The screen never opened, so no result will come and the pending flow is cleared.
			mPurchaseListener = null;
			finishPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			finishPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the purchase screen's result; returns false for a result that is not for the
	 * purchase flow in progress.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Also returns false once the flow has finished or been disposed, since the listener is
		// then null.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before reporting, so each flow reports once and a repeated result with the same
		// code returns false.
		mPurchaseListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			finishPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			return true;
		}
		// A result with no response code counts as OK. The checks then run in order: response
		// code, missing fields, signature, JSON parse. The first one that fails decides the
		// result.
		int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			finishPurchase(listener, new IabResult(response, "Problem purchasing item."), null);
		} else if (purchaseData == null || signature == null) {
			finishPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data or signature."), null);
		} else if (!verifyPurchase(purchaseData, signature)) {
			finishPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
		} else {
			try {
				finishPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
						new Purchase(purchaseData, signature));
			} catch (JSONException e) {
				finishPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		}
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Runs on the main thread on a later loop turn. The inventory is passed even on failure,
		// and then holds whatever was added before the failure.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inv = new Inventory();
				IabResult result = queryPurchases(inv);
				logDebug("Query inventory finished: " + result);
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	IabResult queryPurchases(Inventory inv) {
		if (mService == null) {
			return unavailable();
		}
		try {
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory.");
			}
			ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (purchaseDataList == null || signatureList == null) {
				return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
			}
			// Data entry i is checked against signature entry i. The first entry that fails ends
			// the whole query, with earlier purchases already in inv.
			for (int i = 0; i < purchaseDataList.size(); i++) {
				if (!verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
					return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
				}
				inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
			}
			// The count is the map size, keyed by sku. With two verified purchases of different
			// skus, the message reads "Inventory refresh successful, 2 owned. (response: 0)".
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful, " + inv.mPurchaseMap.size() + " owned.");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Also posted to the main looper. The purchase token picks what to consume, and the
		// listener gets the same Purchase back.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				if (mService == null) {
					result = unavailable();
				} else {
					try {
						int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
						result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
					}
				}
				logDebug("Consume finished: " + result);
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * Whether the signature is the app key's SHA1withRSA signature of the purchase data.
	 */
	boolean verifyPurchase(String purchaseData, String signature) {
		try {
			// The key is decoded from base64 and parsed on every call. A bad key, bad signature
			// text or missing algorithm lands in the catch and yields false.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the purchase text as received.
			sig.update(purchaseData.getBytes("UTF-8"));
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "Purchase verification error: " + e);
		}
		Log.e(TAG, "Purchase signature verification FAILED.");
		return false;
	}

	void finishPurchase(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase) {
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
	}

	IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
