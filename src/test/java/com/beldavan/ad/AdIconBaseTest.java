/*
 * Checks that AdIconBase wraps a subclass's loadCustom, showCustom and closeCustom in start and
 * success or failure messages to Unity. It uses a subclass that returns a plain view, or no view
 * when the parameter is "none".
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.beldavan.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdIconBaseTest
{
	/** An icon ad as a caller writes it: a plain view, shown and closed at once; "none" gives no view */
	private static class Icon extends AdIconBase
	{
		@Override
		protected View loadCustom(int left, int top, int right, int bottom, String... params)
		{
			// params[0] is the first extra argument after the four edges passed to load.
			return "none".equals(params[0]) ? null : new View(UnityPlayer.currentActivity);
		}

		@Override
		protected boolean showCustom()
		{
			return true;
		}

		@Override
		protected boolean closeCustom()
		{
			return true;
		}
	}

	@Test
	public void loadShowAndCloseAreWrappedInStartAndSuccess()
	{
		UnityHost.start();
		Icon icon = new Icon();

		icon.load("Icon", "i1", 0, 0, 100, 100, "icon");
		icon.show();
		icon.close();

		assertEquals(Arrays.asList("Icon.OnLoadStart(i1)", "Icon.OnLoadSuccess(i1)", "Icon.OnShowStart(i1)", "Icon.OnShowSuccess(i1)",
				"Icon.OnCloseStart(i1)", "Icon.OnCloseSuccess(i1)"), UnityHost.messages());
	}

	@Test
	public void failingLoadSendsItsFailure()
	{
		UnityHost.start();

		new Icon().load("Icon", "i1", 0, 0, 100, 100, "none");

		// A null view sends OnLoadFailure, followed by OnLoadSuccess, in this order.
		assertEquals(Arrays.asList("Icon.OnLoadStart(i1)", "Icon.OnLoadFailure(i1)", "Icon.OnLoadSuccess(i1)"), UnityHost.messages());
	}
}
