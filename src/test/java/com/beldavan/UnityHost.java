package com.beldavan;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the Unity engine's part for the tests and the example: a started activity as
 * UnityPlayer.currentActivity, and the messages that reached UnitySendMessage.
 */
public final class UnityHost
{
	private UnityHost()
	{
	}

	public static Activity start()
	{
		// Code under test reads the activity from UnityPlayer.currentActivity, so it must be set
		// before any call.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Messages are read back from the "Unity" log tag, so clearing drops those of an earlier
		// test.
		ShadowLog.clear();
		return UnityPlayer.currentActivity;
	}

	/** Runs what is posted to the main thread, then gives the messages sent so far, as "gameObject.method(message)" */
	public static List<String> messages()
	{
		ShadowLooper.idleMainLooper();
		List<String> result = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			result.add(item.msg);
		}
		return result;
	}

	/** Lets the plug-in's threads and the main looper run until the condition holds, for up to ten seconds */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Ten seconds. On timeout this returns quietly and the caller's assertions report the
		// failure.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			Thread.sleep(10);
			// Work that the plug-in posts to the main thread runs only when the looper is idled.
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits until the message has arrived, then gives all the messages */
	public static List<String> waitFor(String message) throws InterruptedException
	{
		waitUntil(() -> messages().contains(message));
		// Read again, so messages that arrived during the last poll are included.
		return messages();
	}
}
