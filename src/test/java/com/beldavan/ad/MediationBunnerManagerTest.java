/*
 * Checks the banner. Load adds an overlay as the last child of the activity content and places a
 * 320 by 50 container at the given left and top. The AdView stays invisible until the SDK listener
 * reports a loaded ad. Show makes it visible, close removes the overlay, and the banner can then
 * load again.
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldavan.UnityHost;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediationBunnerManagerTest
{
	private static final String UNIT = "ca-app-pub-3940256099942544/6300978111";

	@Test
	public void bannerLoadsShowsOnceAndCloses()
	{
		Activity activity = UnityHost.start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		MediationBunnerManager banner = new MediationBunnerManager();

		// The edges are left 10, top 20, right 330 and bottom 70; the 320 by 50 asserted below
		// matches right minus left and bottom minus top.
		banner.load("Ad", "b1", 10, 20, 330, 70, UNIT);
		assertEquals(Arrays.asList("Ad.OnLoadStart(b1)"), UnityHost.messages());
		ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		ViewGroup child = (ViewGroup) overlay.getChildAt(0);
		RelativeLayout.LayoutParams corners = (RelativeLayout.LayoutParams) child.getLayoutParams();
		assertEquals(Arrays.asList(320, 50, 10, 20), Arrays.asList(corners.width, corners.height, corners.leftMargin, corners.topMargin));
		// The AdView sits one wrapper deeper than the positioned child.
		AdView view = (AdView) ((ViewGroup) child.getChildAt(0)).getChildAt(0);
		assertEquals(UNIT, view.getAdUnitId());
		assertEquals(View.INVISIBLE, view.getVisibility());

		view.getAdListener().onAdLoaded();
		banner.show();
		// The second show adds no messages: only one show pair appears in the list.
		banner.show();
		assertEquals(View.VISIBLE, view.getVisibility());

		banner.close();
		assertEquals(Arrays.asList("Ad.OnLoadStart(b1)", "Ad.OnLoadSuccess(b1)", "Ad.OnShowStart(b1)", "Ad.OnShowSuccess(b1)",
				"Ad.OnCloseStart(b1)", "Ad.OnCloseSuccess(b1)"), UnityHost.messages());
		assertEquals(null, overlay.getParent());

		// A closed banner loads again
		banner.load("Ad", "b2", 10, 20, 330, 70, UNIT);
		assertEquals("Ad.OnLoadStart(b2)", UnityHost.messages().get(6));
		assertEquals(7, UnityHost.messages().size());
	}

	@Test
	public void loadWithoutUnitIdFails()
	{
		UnityHost.start();

		new MediationBunnerManager().load("Ad", "b1", 10, 20, 330, 70, "");

		assertEquals(Arrays.asList("Ad.OnLoadFailure(b1)"), UnityHost.messages());
	}
}
