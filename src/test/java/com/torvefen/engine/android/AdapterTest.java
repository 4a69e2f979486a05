/*
 * Robolectric tests that start the game's AppActivity and drive AndroidNativeAdapter, its
 * receivers and its default modules. They set device state through shadows and read results back
 * from stored keys, scheduled alarms, notifications and started intents. The Game helper gives the
 * started activity, the Lua calls made so far as "call <id> <argument>" strings, and log lines by
 * tag. Its idle() lets work posted for the GL thread run.
 */
package com.torvefen.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.torvefen.engine.android.ad.ADBaseDesign;
import com.torvefen.engine.android.collection.CollectionBase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Robolectric supplies the Android framework and the shadowOf handles used to set and read service
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	// A self-signed certificate with the serial number 20161225; its MD5 is CERT_MD5.
	static final String CERT = "MIIBZTCCAQ+gAwIBAgIEATOiyTANBgkqhkiG9w0BAQsFADAPMQ0wCwYDVQQDDARUZXN0MB4XDTI2MTIxMjA1MTUyNFoXDTM2"
			+ "MTIwOTA1MTUyNFowDzENMAsGA1UEAwwEVGVzdDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQDQvrDjb14obntEvFSNXE1X6kzbA5vL2AnEBshd"
			+ "1IbZcfXTl+LMPqwd82ur5UDgYxW1W4eF42ewbYabC21W7I25AgMBAAGjUzBRMB0GA1UdDgQWBBTELVFeUEyoWtrpWsgKhCyPPTgRyjAfBgNV"
			+ "HSMEGDAWgBTELVFeUEyoWtrpWsgKhCyPPTgRyjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA0EAHr6xpEQm08EXwoOZc19nPO4b"
			+ "jAWS5PGczyQ6GFvCLBLdTC2pWxvn6vlc1b52fvQnja+11WNs8UNIb1SFDlPAlg==";
	static final String CERT_MD5 = "90c4c5e76a63ec10119eefbfa582234e";

	@Test
	public void deviceQueriesReadTheDevice() {
		AppActivity activity = Game.start();
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Each subscriber id's prefix picks the provider name, and a null id gets the same name as
		// the first entry.
		String[][] providers = {{"460001234", "MM"}, {"460011234", "CUCC"}, {"460031234", "CTCC"}, {null, "MM"}};
		for (String[] provider : providers) {
			shadowOf(tm).setSubscriberId(provider[0]);
			assertEquals(provider[1], AndroidNativeAdapter.getProviderName());
		}
		shadowOf(tm).setLine1Number("13800000000");
		assertEquals("13800000000", AndroidNativeAdapter.getSIMLineNumber());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AndroidNativeAdapter.hasSdcard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(AndroidNativeAdapter.hasSdcard());

		assertEquals(Locale.getDefault().toString(), AndroidNativeAdapter.getLocale());
		assertEquals(Build.MODEL + "/" + Build.VERSION.RELEASE, AndroidNativeAdapter.getModel(0));
		// The UUID must parse as a UUID, print back unchanged, and stay the same on a second call.
		String uuid = AndroidNativeAdapter.getUUID(0);
		assertEquals(uuid, UUID.fromString(uuid).toString());
		assertEquals(uuid, AndroidNativeAdapter.getUUID(0));
		// Two different ANDROID_ID values must give two different UUIDs, so the id feeds into the
		// UUID.
		Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "9774d56d682e549c");
		String first = AndroidNativeAdapter.getUUID(0);
		Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "0123456789abcdef");
		assertNotEquals(first, AndroidNativeAdapter.getUUID(0));
		// In the test process, the current process name is the package name.
		assertEquals(activity.getPackageName(), AndroidNativeAdapter.getCurrentProcessName(activity));
	}

	@Test
	public void signatureGoesToLuaAsMd5AndItsSerialIsTheSignInfo() throws Exception {
		AppActivity activity = Game.start();
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		// The package is reinstalled with one signature built from CERT, so both calls below read
		// that certificate.
		info.signatures = new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
		shadowOf(activity.getPackageManager()).installPackage(info);

		// setSignMD5 answers by calling Lua function 4 with the hex MD5 of the certificate bytes.
		AndroidNativeAdapter.setSignMD5(4);
		assertEquals(Collections.singletonList("call 4 " + CERT_MD5), Game.lua());
		assertEquals("20161225", AndroidNativeAdapter.getSingInfo());
	}

	@Test
	public void networkStateAndWebTimeAreStoredForLua() throws Exception {
		AppActivity activity = Game.start();
		// The shadowed connectivity service starts with a connected network, so "1" is stored; a
		// null active network stores "0".
		AndroidNativeAdapter.checkNetworkConnected(0);
		assertEquals("1", Cocos2dxHelper.getStringForKey("network", null));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AndroidNativeAdapter.checkNetworkConnected(0);
		assertEquals("0", Cocos2dxHelper.getStringForKey("network", null));

		final AtomicReference<String> date = new AtomicReference<String>();
		// A local server on a free port answers 204 with no body. The Date header it sends is what
		// getWebTime must store under Time.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			date.set(exchange.getResponseHeaders().getFirst("Date"));
			exchange.close();
		});
		server.start();
		try {
			AndroidNativeAdapter.getWebTime("http://127.0.0.1:" + server.getAddress().getPort() + "/", 9);
			// Waits up to 500 × 20 ms = 10 s, stopping early once Lua has been called or the main
			// looper has queued work, which is where the answer is expected.
			for (int i = 0; i < 500 && Game.lua().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
				Thread.sleep(20);
			}
		} finally {
			server.stop(0);
		}
		// The answer is posted to the GL thread, not given to Lua from the request's own thread.
		assertTrue(Game.lua().isEmpty());
		Game.idle();
		// Only after idle does Lua get function 9 with "1".
		assertEquals(Collections.singletonList("call 9 1"), Game.lua());
		assertEquals(date.get(), Cocos2dxHelper.getStringForKey("Time", null));
	}

	@Test
	public void startShareOpensTheJumpUrlWhenThereIsOne() {
		AppActivity activity = Game.start();
		// With no JUMP_URL stored, startShare starts nothing.
		AndroidNativeAdapter.startShare();
		Game.idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		Cocos2dxHelper.setStringForKey("JUMP_URL", "https://game.example/share");
		AndroidNativeAdapter.startShare();
		Game.idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://game.example/share", intent.getDataString());
	}

	@Test
	public void alarmDataKeepsItsFieldsAndSchedulesTheLifeAlarm() {
		AppActivity activity = Game.start();
		// With no alarmData stored, setAlarmData writes nothing.
		AndroidNativeAdapter.setAlarmData(activity, "3", AndroidNativeAdapter.ALARMDATA_LIVES);
		assertNull(Cocos2dxHelper.getStringForKey("alarmData", null));

		// From an empty record, setAlarm must not fail, and field 0, the max lives, can be set on
		// its own.
		Cocos2dxHelper.setStringForKey("alarmData", "");
		AndroidNativeAdapter.setAlarm();
		AndroidNativeAdapter.setAlarmData(activity, "5", AndroidNativeAdapter.ALARMDATA_MAXLIVE);
		assertEquals("5", Cocos2dxHelper.getStringForKey("alarmData", null));
		AndroidNativeAdapter.setAlarm();

		long exitTime = System.currentTimeMillis() / 1000 - 120;
		Cocos2dxHelper.setStringForKey("alarmData", "5|2|" + exitTime);
		// Fields are pipe-separated: max lives, lives, then exit time in seconds. Setting lives
		// replaces only field 1.
		AndroidNativeAdapter.setAlarmData(activity, "3", AndroidNativeAdapter.ALARMDATA_LIVES);
		assertEquals("5|3|" + exitTime, Cocos2dxHelper.getStringForKey("alarmData", null));
		// Writing past the end pads with empty fields, so ALARMDATA_AFK_COUNT + 1 is field 4 and
		// field 3 is left empty.
		AndroidNativeAdapter.setAlarmData(activity, "1", AndroidNativeAdapter.ALARMDATA_AFK_COUNT + 1);
		assertEquals("5|3|" + exitTime + "||1", Cocos2dxHelper.getStringForKey("alarmData", null));
		assertEquals("3", AndroidNativeAdapter.getAlarmData(activity, AndroidNativeAdapter.ALARMDATA_LIVES));
		// Reading a field that does not exist returns an empty string.
		assertEquals("", AndroidNativeAdapter.getAlarmData(activity, 9));

		// Lives 3 of 5, the next one due 180 s after the exit 120 s ago: the two missing lives are
		// back 180 s + 300 s from now.
		AndroidNativeAdapter.setAlarm();
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// The expected trigger is the exit time plus 300 s for each of the 2 missing lives, in
		// milliseconds. One second of slack covers the clock moving between the two reads.
		long expected = exitTime * 1000 + 300000 + 300000;
		assertTrue(Math.abs(alarm.triggerAtTime - expected) < 1000);

		// With lives back at the maximum of 5, setAlarm cancels the earlier alarm and schedules
		// none.
		AndroidNativeAdapter.setAlarmData(activity, "5", AndroidNativeAdapter.ALARMDATA_LIVES);
		AndroidNativeAdapter.setAlarm();
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmReceiversPostTheAlarmMessage() {
		AppActivity activity = Game.start();
		// The receivers read their text from the engine's shared preferences file under
		// ALARM_MESSAGE.
		activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("ALARM_MESSAGE", "Lives are full").commit();
		new AlarmReceiver().onReceive(activity, new Intent());
		new TimeAlarmReceiver().onReceive(activity, new Intent());

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// AlarmReceiver uses id 10086 and TimeAlarmReceiver uses 10087, so both notifications
		// exist side by side with the same title and text.
		for (int id : new int[] {10086, 10087}) {
			Notification notification = shadowOf(nm).getNotification(id);
			assertEquals("Bubbles", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Lives are full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
	}

	@Test
	public void alarmToggleIsStored() {
		AppActivity activity = Game.start();
		// The toggle reads "0" before anything is stored.
		assertEquals("0", AndroidNativeAdapter.getAlarmToggle(activity));
		AndroidNativeAdapter.setAlarmToggle(activity, true);
		assertEquals("1", AndroidNativeAdapter.getAlarmToggle(activity));
		AndroidNativeAdapter.setAlarmToggle(activity, false);
		assertEquals("0", AndroidNativeAdapter.getAlarmToggle(activity));
	}

	@Test
	public void userDataAndCallbacksReachTheModules() {
		Game.start();
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, "payload", "p");
		AndroidNativeAdapter.addUserDataForInteger(AndroidNativeAdapter.BUNDLE_TYPE_ACCOUNT, "level", 3);
		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_AD, "Title", "t");
		AndroidNativeAdapter.addCallback(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, 2, 33);
		// Callback slot 10 is dropped rather than stored, so 34 appears nowhere in the array.
		AndroidNativeAdapter.addCallback(AndroidNativeAdapter.BUNDLE_TYPE_CHARGE, 10, 34);

		// Each bundle type routes to its own module: charge user data, the account bundle, and the
		// ad param bundle.
		assertEquals("p", AndroidNativeAdapter.mCharge.getUserData().getString("payload"));
		assertEquals(3, AndroidNativeAdapter.mAccount.mBundle.getInt("level"));
		assertEquals("t", AndroidNativeAdapter.mADBase.getParamBundle().getString("Title"));
		assertEquals(33, AndroidNativeAdapter.mCharge.mCustomCallback[2]);
		assertFalse(Arrays.toString(AndroidNativeAdapter.mCharge.mCustomCallback).contains("34"));
	}

	@Test
	public void luaCallbacksAreCalledOnlyWhenSet() {
		Game.start();
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_SUCCESS, 21);
		// Setting 0 does not clear the earlier 21, and an index of LUA_CALLBACK_COUNT is ignored.
		// A slot that was never set makes no call.
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_SUCCESS, 0);
		LuaCallbackManager.setLuaCallback(LuaCallbackManager.LUA_CALLBACK_COUNT, 22);
		LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_SUCCESS, "ok");
		LuaCallbackManager.performLuaCallback(LuaCallbackManager.LUA_CALLBACK_PAYMENT_FAILED, "no");
		assertEquals(Collections.singletonList("call 21 ok"), Game.lua());
	}

	@Test
	public void defaultModulesAnswerWithoutAService() {
		AppActivity activity = Game.start();
		ADBaseDesign design = new ADBaseDesign();
		design.init(activity);
		// Fill and banner do nothing. An interstitial show with id 5 calls Lua function 5 with an
		// empty string, and id 0 calls nothing.
		design.fillDesignInterstitialAd();
		design.showDesignBannerAd(5);
		design.showDesignInterstitialAd(5);
		design.showDesignInterstitialAd(0);
		assertEquals(Collections.singletonList("call 5 "), Game.lua());

		// sendCollection reaches CollectionBase, whose log line is the event text unchanged.
		AndroidNativeAdapter.sendCollection("{\"event\":\"level_up\"}");
		assertEquals(Collections.singletonList("{\"event\":\"level_up\"}"), Game.log(CollectionBase.TAG));

		WebView webView = new WebView(activity);
		// The client claims each URL and loads it in the same WebView, returning true.
		assertTrue(new AndroidNativeAdapter.myWebClient().shouldOverrideUrlLoading(webView, "https://game.example/"));
		assertEquals("https://game.example/", shadowOf(webView).getLastLoadedUrl());
	}
}
