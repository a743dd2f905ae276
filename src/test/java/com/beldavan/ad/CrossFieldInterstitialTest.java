/*
 * Checks the cross-promotion interstitial. A load with a URL succeeds, a show opens that URL in a
 * view intent and reports show and close, and an empty URL fails the load.
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldavan.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrossFieldInterstitialTest
{
	@Test
	public void showOpensTheUrlInAViewer() throws Exception
	{
		Activity activity = UnityHost.start();
		CrossFieldInterstitial promo = new CrossFieldInterstitial();

		promo.load("Promo", "p1", false, false, 0f, 5f, "http://example.com/promo");
		// The load's success arrives after the call returns, so the test waits for it before
		// showing.
		UnityHost.waitFor("Promo.OnLoadSuccess(p1)");
		promo.show(false, 0f, 5f);

		assertEquals(Arrays.asList("Promo.OnLoadStart(p1)", "Promo.OnLoadSuccess(p1)", "Promo.OnShowStart(p1)", "Promo.OnShowSuccess(p1)",
				"Promo.OnCloseStart(p1)", "Promo.OnCloseSuccess(p1)"), UnityHost.waitFor("Promo.OnCloseSuccess(p1)"));
		// The started intent carries the loaded URL as its data.
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://example.com/promo", viewer.getDataString());
	}

	@Test
	public void emptyParamsFailTheLoad() throws Exception
	{
		UnityHost.start();

		// An empty URL fails at once, before any wait.
		new CrossFieldInterstitial().load("Promo", "p1", false, false, 0f, 0.2f, "");

		assertEquals(Arrays.asList("Promo.OnLoadStart(p1)", "Promo.OnLoadFailure(p1)"), UnityHost.messages());
		// The load's own wait runs out too and reports again: let it, before the next test
		UnityHost.waitUntil(() -> UnityHost.messages().size() > 2);
	}
}
