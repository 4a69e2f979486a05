package com.torvefen.engine.android;

/**
 * The receiver that setTimeAlarm schedules: posts AlarmReceiver's notification under id 10087.
 */
public class TimeAlarmReceiver extends AlarmReceiver
{
	@Override
	protected int getNotificationId()
	{
		// Differs from the plain AlarmReceiver's id, so the two notifications don't replace each
		// other.
		return 10087;
	}
}
