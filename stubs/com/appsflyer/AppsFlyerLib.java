package com.appsflyer;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's AppsFlyerLib, holding only the members that
 * AppsFlyerLib$1 calls (no served version of the SDK has them). It holds no anonymous class, so
 * javac leaves the name AppsFlyerLib$1 to the project's callback.
 */
public class AppsFlyerLib
{
	/** The registered conversion listener, or null */
	public static AppsFlyerConversionListener ॱˊ;

	/** Stores the value under the key in the app's default preferences */
	static void access$1300(Context context, String key, String value)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	/** Hands the attribution data to the registered listener */
	static void access$3100(Map<String, String> attributionData)
	{
		if (ॱˊ != null)
		{
			ॱˊ.onAppOpenAttribution(attributionData);
		}
	}
}
