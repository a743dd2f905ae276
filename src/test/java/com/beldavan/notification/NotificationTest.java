/*
 * Checks the notification scheduler end to end. setNotificationSchedule sets an RTC alarm, and
 * firing the alarm's pending intent posts a notification under the same id. The cancel calls
 * remove posted notifications or one scheduled alarm. Each step is followed by
 * UnityHost.messages(), which runs what the call posted to the main thread.
 */
package com.beldavan.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;

import com.beldavan.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	/**
	 * A fixed time in milliseconds, used for both times passed to the schedule.
	 */
	private static final long WHEN = 1700000000000L;

	private final Notification notification = new Notification();
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager posted;

	@Before
	public void setUp()
	{
		Activity activity = UnityHost.start();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE));
		posted = shadowOf((NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE));
	}

	/** Sets the alarm for the id as Unity does */
	private void schedule(int id)
	{
		// Of the last two arguments, WHEN becomes the notification's shown time and WHEN + 60000,
		// one minute later, becomes the alarm trigger.
		notification.setNotificationSchedule(id, "ticker", "title", "text " + id, WHEN, WHEN + 60000);
		UnityHost.messages();
	}

	/** Fires the alarm as the alarm service would */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception
	{
		// Sending the PendingIntent delivers what the alarm would, so posting runs without waiting
		// for the trigger time.
		alarm.operation.send();
		UnityHost.messages();
	}

	@Test
	public void firedAlarmPostsTheNotificationThatOpensUnity() throws Exception
	{
		schedule(7);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(WHEN + 60000, alarm.triggerAtTime);

		fire(alarm);

		android.app.Notification shown = posted.getNotification(7);
		assertEquals("ticker", shown.tickerText.toString());
		assertEquals("title", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
		assertEquals("text 7", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		assertEquals(WHEN, shown.when);
		assertEquals(android.R.drawable.sym_def_app_icon, shown.getSmallIcon().getResId());
		assertTrue((shown.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping the notification opens UnityPlayerActivity.
		assertEquals("com.unity3d.player.UnityPlayerActivity",
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void cancelRemovesPostedNotifications() throws Exception
	{
		for (int id = 1; id <= 3; id++)
		{
			schedule(id);
			// Alarms are fired one at a time, so each id has a posted notification before the next
			// one is scheduled.
			fire(alarms.getNextScheduledAlarm());
		}

		notification.cancelNotification(2);
		UnityHost.messages();
		assertNull(posted.getNotification(2));
		// Only id 2 is removed; ids 1 and 3 stay.
		assertEquals(2, posted.size());

		notification.cancelNotificationAll();
		UnityHost.messages();
		assertEquals(0, posted.size());
	}

	@Test
	public void cancelScheduleRemovesOnlyThatAlarm() throws Exception
	{
		schedule(7);
		schedule(8);

		notification.cancelNotificationSchedule(7);
		UnityHost.messages();

		// Only the alarm for id 8 remains, and firing it posts "text 8".
		assertEquals(1, alarms.getScheduledAlarms().size());
		fire(alarms.getNextScheduledAlarm());
		assertEquals("text 8", posted.getNotification(8).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
	}
}
