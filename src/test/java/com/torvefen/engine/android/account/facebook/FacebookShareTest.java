/*
 * Checks the two Facebook jobs that start activities from the account module's activity: an invite
 * and a photo share. Their Intents are read back, in start order, from that activity's shadow;
 * each call to getNextStartedActivity takes the next one, so the invite must be read before the
 * share is started.
 */
package com.torvefen.engine.android.account.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.torvefen.engine.android.AndroidNativeAdapter;
import com.torvefen.engine.android.Game;
import com.torvefen.engine.android.account.AccountBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

// The account module keeps the activity of the first start in this JVM, so each job that reads what
// that activity started has a test class of its own.
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

	@Test
	public void inviteOpensItsDialogAndSharePostsThePhotoOfLuaInit() {
		Game.start();
		ShadowActivity module = shadowOf(AndroidNativeAdapter.mAccount.mActivity);
		AndroidNativeAdapter.thirdFunction(AccountBase.THIRD_FUNCTION_INVITE, "");
		Intent invite = module.getNextStartedActivity();
		assertEquals(AppInviteDialog.INVITE_ACTION, invite.getAction());
		assertEquals("https://applink.example/invite", invite.getStringExtra(AppInviteDialog.EXTRA_APPLINK_URL));

		AndroidNativeAdapter.addUserDataForString(AndroidNativeAdapter.BUNDLE_TYPE_ACCOUNT, Facebook.PARAM_PHOTO_PATH, "/data/shot.png");
		AndroidNativeAdapter.luaInit(AndroidNativeAdapter.BUNDLE_TYPE_ACCOUNT, 0);
		AndroidNativeAdapter.mAccount.share();
		Intent share = module.getNextStartedActivity();
		assertEquals(ShareDialog.SHARE_ACTION, share.getAction());
		assertEquals(Collections.singletonList(Uri.parse("file:///data/shot.png")),
				share.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS));
	}
}
