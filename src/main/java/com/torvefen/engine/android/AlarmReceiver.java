/*
 * Each alarm broadcast reads a stored message from the Cocos2d-x shared preferences file and posts
 * it as a vibrating, auto-cancelling notification titled with the app name; tapping it opens
 * AppActivity. Any exception is printed and swallowed.
 */
package com.torvefen.engine.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		System.out.println("AlarmReceiver receiver");
		try
		{
			SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
			// If no message was stored, the notification body is empty.
			String content = settings.getString("ALARM_MESSAGE", "");
			
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Resources res = context.getResources();
			// Resources are looked up by name at runtime, so no generated R class is needed here.
			int iconid = res.getIdentifier("icon", "drawable", context.getPackageName());
			int idTitle = res.getIdentifier("app_name", "string", context.getPackageName());
			
			String title = context.getString(idTitle);
			Notification notification = new Notification(iconid, "Service started", System.currentTimeMillis());
			
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Off and on durations in milliseconds: start at once, vibrate 100, pause 200, vibrate
			// 300.
			notification.vibrate = new long[]{0,100,200,300};
			
			Intent launchIntent = new Intent(context, AppActivity.class);
		    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			// A fixed id means a new alarm replaces the previous notification instead of stacking.
			nm.notify(getNotificationId(), notification);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected int getNotificationId()
	{
		return 10086;
	}
}
