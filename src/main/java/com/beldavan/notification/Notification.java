/*
 * Schedules local notifications from Unity through AlarmManager and shows them when the alarm
 * fires. setNotificationSchedule packs the texts into a broadcast Intent aimed at this receiver,
 * with the extras keyed by id, and sets a wall-clock alarm. onReceive unpacks them and builds a
 * launch intent for the activity named in the app's meta-data, and setNotification posts the
 * notification under that id. The cancel methods remove posted notifications or a pending alarm by
 * id. The scheduling and cancel methods run on the UI thread of Unity's current activity and
 * return at once if there is none.
 */
package com.beldavan.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Notification extends BroadcastReceiver {

	private static final String ID = "notification_id";
	/**
	 * These prefixes get the notification id appended, so id 3 stores its title under
	 * "notification_title_3" and extras of different ids never share a key.
	 */
	private static final String TICKER = "notification_ticker_";
	private static final String TITLE = "notification_title_";
	private static final String TEXT = "notification_text_";
	private static final String TYPE = "notification_type_";
	private static final String WHEN = "notification_when_";

	public void setNotificationSchedule(final int id, final String ticker, final String title,
		final String text, final long when, final long interval) {

		if(UnityPlayer.currentActivity == null) {
			return;
		}

		try {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if(UnityPlayer.currentActivity == null) {
							return;
						}
						Log.d("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule");

						Intent intent = new Intent(UnityPlayer.currentActivity, Notification.class);
						intent.putExtra(ID, id);
						intent.putExtra(TICKER + id, ticker);
						intent.putExtra(TITLE + id, title);
						intent.putExtra(TEXT + id, text);
						intent.putExtra(WHEN + id, when);
						// The type makes intents for different ids unequal under
						// Intent.filterEquals, so each id gets its own PendingIntent;
						// cancelNotificationSchedule has to rebuild the same type and request code
						// to find it.
						intent.setType(TYPE + id);

						// FLAG_CANCEL_CURRENT drops an earlier PendingIntent for the same id, so
						// rescheduling an id replaces its extras instead of reusing the old ones.
						PendingIntent alarmIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager alarmManager = (AlarmManager)UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE);

						// The trigger time is interval, read under RTC as wall-clock milliseconds
						// since the epoch; when is only the time shown on the notification. RTC
						// does not wake a sleeping device.
						alarmManager.set(AlarmManager.RTC, interval, alarmIntent);

					} catch(Exception e) {
						Log.e("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule : error");
					}

				}
			});
		} catch(Exception e) {
			Log.e("NotificationManager.setNotificationSchedule", "NotificationManager.setNotificationSchedule : error");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d("NotificationManager.onReceive", "NotificationManager.onReceive");

			Bundle bundle = intent.getExtras();
			// id selects which keyed extras to read; getInt gives 0 if the extra is absent.
			int id = bundle.getInt(ID);

			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			if (applicationInfo == null) {
				return;
			}

			// This meta-data entry names the activity class to open on tap. A missing or empty
			// name returns with nothing shown, and missing meta-data throws into the catch below.
			String activityName = applicationInfo.metaData.getString("unity_main_activity");

			if(activityName == null || activityName.length() <= 0) {
				return;
			}

			Intent activityIntent = new Intent();
			activityIntent.setAction(Intent.ACTION_MAIN);
			activityIntent.setComponent(new ComponentName(context.getPackageName(), activityName));
			activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed because a receiver's context is not an activity.
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			String ticker = bundle.getString(TICKER + id);
			String title = bundle.getString(TITLE + id);
			String text = bundle.getString(TEXT + id);
			long when = bundle.getLong(WHEN + id);

			setNotification(context, activityIntent, id, ticker, title, text, when);

		} catch(Exception e) {
			Log.e("NotificationManager.onReceive", "NotificationManager.onReceive: error");
		}

	}

	private void setNotification(Context context, Intent intent, int id, String ticker, String title, String text, long when) {
		try {
			Log.d("NotificationManager.setNotification", "NotificationManager.setNotification");

			// The tap intent is the same for every id, so the request code id is what keeps each
			// notification's PendingIntent separate.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, 0);

			ApplicationInfo applicationInfo = null;
			PackageManager packageManager = context.getPackageManager();

			try {
				applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return;
			}


			int iconResId = applicationInfo.icon;
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
			iconResId);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			builder.setContentIntent(pendingIntent);
			builder.setTicker(ticker);
			builder.setSmallIcon(iconResId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setLargeIcon(icon);
			builder.setWhen(when);
			// DEFAULT_ALL applies the default sound, vibration and lights; auto-cancel removes the
			// notification once it is tapped.
			builder.setDefaults(android.app.Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);

			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Posting under an id that is already shown replaces that notification.
			notificationManager.notify(id, builder.build());
		} catch (Exception e) {
			Log.e("NotificationManager.setNotification", "NotificationManager.setNotification : error");
		}
	}


	public void cancelNotificationAll() {
		if(UnityPlayer.currentActivity == null) {
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Notification.cancelNotificationAll:", "Notification.cancelNotificationAll");

					NotificationManager manager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
					if(manager == null) {
						return;
					}
					// Removes every notification this app has posted, but leaves scheduled alarms
					// in place.
					manager.cancelAll();
				} catch(Exception e) {
					Log.e("Notification.cancelNotificationAll:", "Notification.cancelNotificationAll : error");
				}
			}
		});


	}


	public void cancelNotification(final int id) {
		if(UnityPlayer.currentActivity == null) {
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Notification.cancelNotification:", "Notification.cancelNotification");

					NotificationManager manager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
					if(manager == null) {
						return;
					}
					// Removes only a notification already posted; an alarm still pending for this
					// id will post it later unless cancelNotificationSchedule is called.
					manager.cancel(id);
				} catch(Exception e) {
					Log.e("Notification.cancelNotification:", "Notification.cancelNotification : error");
				}
			}
		});
	}


	public void cancelNotificationSchedule(final int id) {
		if(UnityPlayer.currentActivity == null) {
			return;
		}

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Notification.cancelNotificationSchedule:", "Notification.cancelNotificationSchedule");

					AlarmManager alarmManager = (AlarmManager)UnityPlayer.currentActivity.getSystemService(UnityPlayer.currentActivity.ALARM_SERVICE);

					// must match the PendingIntent built in setNotificationSchedule
					Intent intent = new Intent(UnityPlayer.currentActivity, Notification.class);
					intent.setType(TYPE + id);
					PendingIntent pi = PendingIntent.getBroadcast(UnityPlayer.currentActivity, id, intent, 0);

					alarmManager.cancel(pi);
					// This also removes the PendingIntent itself. With flags 0, one is created if
					// none was scheduled and is cancelled here at once.
					pi.cancel();
				} catch(Exception e) {
					Log.e("Notification.cancelNotificationSchedule:", "Notification.cancelNotificationSchedule : error");
				}
			}
		});
	}
}
