/*
 * Drives the attribution callback directly, with a listener that records each call as a string,
 * and checks what the callback writes to default shared preferences under "deeplinkAttribution".
 * Each test builds the callback from the fixed data map and an activity held by weak reference,
 * then calls one of its two methods. The listener is the static AppsFlyerLib.ॱˊ, so setUp clears
 * it and each test that expects reports installs it with listen().
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.beldavan.UnityHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The deep-link attribution callback AppsFlyerLib$1, as the attribution SDK calls it */
@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest
{
	private final List<String> calls = new ArrayList<String>();
	private final Map<String, String> data = new HashMap<String, String>();
	private Activity activity;

	@Before
	public void setUp()
	{
		activity = UnityHost.start();
		data.put("link", "https://example.com/a");
		data.put("campaign", "winter");
		// This is a static field, so it is cleared here to keep a listener from an earlier test
		// from receiving this test's calls.
		AppsFlyerLib.ॱˊ = null;
	}

	private void listen()
	{
		AppsFlyerLib.ॱˊ = new AppsFlyerConversionListener()
		{
			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData)
			{
				calls.add("success " + attributionData.get("link") + " " + attributionData.get("campaign"));
			}

			@Override
			public void onAttributionFailure(String errorMessage)
			{
				calls.add("failure " + errorMessage);
			}
		};
	}

	private t.c callback(Context context)
	{
		// Passing a null context in the weak reference plays a context that is already gone.
		return new AppsFlyerLib$1(new AppsFlyerLib(), data, new WeakReference<Context>(context));
	}

	private String stored()
	{
		return PreferenceManager.getDefaultSharedPreferences(activity).getString("deeplinkAttribution", null);
	}

	@Test
	public void successMergesStoresAndHandsOn() throws Exception
	{
		listen();

		// The passed map overrides "campaign" and keeps "link" from the data map, as the
		// assertions below show.
		callback(activity).ˊ(Collections.singletonMap("campaign", "spring"));

		JSONObject json = new JSONObject(stored());
		assertEquals("https://example.com/a", json.getString("link"));
		assertEquals("spring", json.getString("campaign"));
		assertEquals(Arrays.asList("success https://example.com/a spring"), calls);
	}

	@Test
	public void successWithTheContextGoneStoresNothing()
	{
		listen();

		callback(null).ˊ(Collections.singletonMap("campaign", "spring"));

		assertNull(stored());
		assertEquals(Arrays.asList("success https://example.com/a spring"), calls);
	}

	@Test
	public void failureStoresAndReportsOnlyToAListener() throws Exception
	{
		// With no listener set, failure neither stores the data nor reports anything.
		callback(activity).ˏ("error");
		assertNull(stored());

		listen();
		callback(activity).ˏ("error");

		assertEquals("winter", new JSONObject(stored()).getString("campaign"));
		assertEquals(Arrays.asList("failure error"), calls);
	}
}
