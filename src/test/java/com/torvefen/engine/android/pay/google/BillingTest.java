/*
 * Runs the Google charge module against the billing service in three setups: no service to bind,
 * an UnpaidBillingService bound through playStore, and that service holding an owned purchase.
 * playStore must register the service before luaInit, after which the setup and inventory query
 * run on the main looper. Progress is read from the "IabHelper" log and outcomes from the Lua
 * handles 30 (success) and 40 (failure).
 */
package com.torvefen.engine.android.pay.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.UnpaidBillingService;
import com.torvefen.engine.android.AndroidNativeAdapter;
import com.torvefen.engine.android.AppActivity;
import com.torvefen.engine.android.Game;
import com.torvefen.engine.android.LuaCallbackManager;
import com.torvefen.engine.android.pay.google.util.IabResult;
import com.torvefen.engine.android.pay.google.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	// A public key whose private half was never kept: no signature verifies against it.
	static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD753XEjAqN2sG+hu7p0SWajIuqsGdkAEoh1MSbgI/9a411PXCT39"
			+ "FstcScga0dpwDY4oeiDaYkzDWpQsF/vxdFjV9m7iOtBlxLj/PRV8IIfnLMGiH83TZWeHccddQ4mwXQ7H8N1dyFVf+SiHUETrtaDt+zCraEB0qm"
			+ "kdIZJlq4JwIDAQAB";
	/**
	 * This is one purchase of "gold" with token "t1". UnpaidBillingService files owned purchases
	 * by that token, and consumePurchase removes them by the same token.
	 */
	static final String GOLD = "{\"productId\":\"gold\",\"purchaseToken\":\"t1\",\"developerPayload\":\"pay\"}";
	static final String SIGNATURE = "c2lnbmF0dXJl";

	/** Registers the Play store stand-in as the billing service that binding resolves to. */
	static UnpaidBillingService playStore(AppActivity activity) {
		// Both registrations below use this one Intent, so they apply only to a bind request with
		// the same action and package.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "BillingService";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
		UnpaidBillingService store = new UnpaidBillingService();
		// Binding hands back the service object itself, and its queryLocalInterface finds it, so
		// Stub.asInterface returns it directly.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "BillingService"), store);
		return store;
	}

	/** The scripts' start of the charge module: key, items, luaInit and Lua's payment callbacks. */
	static void luaInit() {
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, "base64EncodedPublicKey", PUBLIC_KEY);
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, "ITEM_ID_LIST", "gold|gems");
		// The key and the item list, which names the two items "gold" and "gems", must be in the
		// charge user data before luaInit reads them.
		AndroidNativeAdapter.luaInit(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, 0);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_SUCCESS, 30);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_FAILED, 40);
		// Idling runs what luaInit posted to the main thread before the test goes on.
		Game.idle();
	}

	@Test
	public void withoutPlayServiceLuaInitAndBuyReportNoSuccess() {
		Game.start();
		luaInit();
		AndroidNativeAdapter.buy("1gold", 1, 2, 3);
		Game.idle();
		// With nothing registered, no setup line is logged. The only line is the purchase failing
		// with response 3, and Lua gets no call.
		assertEquals(Collections.singletonList(
				"Purchase finished: IabResult: Billing service unavailable on device. (response: 3)"), Game.log("IabHelper"));
		assertTrue(Game.lua().isEmpty());
	}

	@Test
	public void playStoreStandInSetsUpFindsNothingOwnedAndCancelsPurchases() {
		playStore(Game.start());
		luaInit();
		AndroidNativeAdapter.buy("1gold", 1, 2, 3);
		Game.idle();
		// UnpaidBillingService answers every getBuyIntent with RESULT_USER_CANCELED, which is 1.
		// That gives response 1 after a successful setup and an empty inventory.
		assertEquals(Arrays.asList(
				"Setup finished: IabResult: Setup successful. (response: 0)",
				"Query inventory finished: IabResult: Inventory refresh successful, 0 owned. (response: 0)",
				"Purchase finished: IabResult: Unable to buy item gold (response: 1)"), Game.log("IabHelper"));
		assertTrue(Game.lua().isEmpty());
	}

	@Test
	public void ownedPurchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
		UnpaidBillingService store = playStore(Game.start());
		// The purchase is owned before luaInit, so the inventory query returns it with a signature
		// that fails verification, giving -1003 and no Lua call.
		store.addOwnedPurchase(GOLD, SIGNATURE);
		luaInit();
		assertTrue(Game.log("IabHelper").contains(
				"Query inventory finished: IabResult: Signature verification failed. (response: -1003)"));
		assertTrue(Game.lua().isEmpty());
	}

	@Test
	public void consumedPurchaseReachesLuaAndARefusedOneFails() throws Exception {
		UnpaidBillingService store = playStore(Game.start());
		luaInit();
		// The module's Billing object is held in ChargeGoogle's private field billing, which is
		// read by reflection to reach its purchase listener.
		Field field = ChargeGoogle.class.getDeclaredField("billing");
		field.setAccessible(true);
		Billing billing = (Billing) field.get(AndroidNativeAdapter.mCharge);

		// The purchase is owned once. The first finish consumes it, and the second, whose token
		// has already been removed, gets RESULT_ITEM_NOT_OWNED, which is 8.
		store.addOwnedPurchase(GOLD, SIGNATURE);
		Purchase purchase = new Purchase(GOLD, SIGNATURE);
		billing.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		Game.idle();
		billing.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		Game.idle();
		// The success value is "012", then the signature, then JSON holding the payload, the item
		// and the original purchase JSON. The failure value is JSON with code 8 and the consume
		// error message.
		assertEquals(Arrays.asList(
				"call 30 012" + SIGNATURE + "{\"Payload\":\"pay\",\"item\":\"gold\",\"OrginalJson\":" + GOLD + "}",
				"call 40 {\"eCode\":8,\"msg\":\"Error consuming sku gold (response: 8)\"}"), Game.lua());
	}
}
