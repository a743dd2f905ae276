package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine itself is not available here).
 * The host sets currentActivity; each UnitySendMessage is logged under the tag "Unity" as
 * "gameObject.method(message)", where the example and the tests read it back.
 */
public class UnityPlayer
{
	public static Activity currentActivity;

	/**
	 * This stub only logs, unlike Unity, which delivers the message to the named GameObject's
	 * method.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
