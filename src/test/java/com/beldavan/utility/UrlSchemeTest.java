/*
 * Tests the activity that UrlScheme.open starts from the Unity host. It opens the URL with a view
 * intent for a result and reports the result code to the named game object and method. Each test
 * checks what reached Unity and that the activity finishes.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldavan.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeTest
{
	/** Opens the URL as Unity does and starts the hop activity with the intent that open() sent */
	private UrlScheme open()
	{
		Activity unity = UnityHost.start();
		UrlScheme.open("myapp://done", "Menu", "OnReturn");
		// The result is discarded here, and the tests make their own reads after the hop activity
		// has been created.
		UnityHost.messages();
		Intent hop = shadowOf(unity).getNextStartedActivity();
		assertEquals(UrlScheme.class.getName(), hop.getComponent().getClassName());
		// The intent taken from the host is replayed into a real build of UrlScheme, so its create
		// step runs with exactly what open() sent.
		return Robolectric.buildActivity(UrlScheme.class, hop).create().get();
	}

	@Test
	public void resultForItsOwnRequestReachesUnity()
	{
		UrlScheme scheme = open();
		ShadowActivity.IntentForResult view = shadowOf(scheme).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
		assertEquals("myapp://done", view.intent.getDataString());

		scheme.onActivityResult(view.requestCode, Activity.RESULT_OK, null);

		// -1 is the value of Activity.RESULT_OK, sent to Unity as a number.
		assertEquals(Arrays.asList("Menu.OnReturn(-1)"), UnityHost.messages());
		assertTrue(scheme.isFinishing());
	}

	@Test
	public void urlThatNoAppOpensReturnsCancelled()
	{
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		UrlScheme scheme = open();

		assertEquals(Arrays.asList("Menu.OnReturn(0)"), UnityHost.messages());
		assertTrue(scheme.isFinishing());
	}

	@Test
	public void resultForAnotherRequestIsDropped()
	{
		UrlScheme scheme = open();
		int requestCode = shadowOf(scheme).getNextStartedActivityForResult().requestCode;

		// One past the code UrlScheme used, so the result is dropped, yet the activity still
		// finishes.
		scheme.onActivityResult(requestCode + 1, Activity.RESULT_OK, null);

		assertEquals(Collections.emptyList(), UnityHost.messages());
		assertTrue(scheme.isFinishing());
	}
}
