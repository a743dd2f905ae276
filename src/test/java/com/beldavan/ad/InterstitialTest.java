package com.beldavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.beldavan.UnityHost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

/** Both interstitials, each through the base class's load and show with the real ads SDK */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialTest
{
	private static final String UNIT = "ca-app-pub-3940256099942544/1033173712";

	@Parameters(name = "{0}")
	public static Collection<Object[]> interstitials()
	{
		// Class names under com.beldavan.ad. Each needs a no-argument constructor and must extend
		// AdInterstitialBase.
		return Arrays.asList(new Object[] { "AdMobInterstitial" }, new Object[] { "MediationInterstitialManager" });
	}

	private final String type;

	public InterstitialTest(String type)
	{
		this.type = type;
	}

	private AdInterstitialBase create() throws Exception
	{
		return (AdInterstitialBase) Class.forName("com.beldavan.ad." + type).getDeclaredConstructor().newInstance();
	}

	/** Loads the ad as Unity does and gives the listener that the ads SDK reports to */
	private static AdListener load(AdInterstitialBase ad) throws Exception
	{
		ad.load("Int", "i1", false, false, 0f, 5f, UNIT);
		// getDeclaredField looks only at the concrete class, so each type must declare its own
		// field named interstitialAd.
		Field field = ad.getClass().getDeclaredField("interstitialAd");
		field.setAccessible(true);
		return ((InterstitialAd) field.get(ad)).getAdListener();
	}

	@Test
	public void loadTimesOutWithoutAnAdAndHidesTheProgress() throws Exception
	{
		UnityHost.start();

		// The second flag true shows a progress dialog. With no onAdLoaded call the load can only
		// end in failure.
		create().load("Int", "i1", false, true, 0f, 1f, UNIT);

		assertEquals(Arrays.asList("Int.OnLoadStart(i1)", "Int.OnLoadFailure(i1)"), UnityHost.waitFor("Int.OnLoadFailure(i1)"));
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress may close after the failure message, so wait for it.
		UnityHost.waitUntil(() -> !progress.isShowing());
		assertEquals(android.app.ProgressDialog.class, progress.getClass());
		assertFalse(progress.isShowing());
	}

	@Test
	public void loadedAdIsShownAndTheSdkCallbacksReport() throws Exception
	{
		UnityHost.start();
		AdInterstitialBase ad = create();
		AdListener sdk = load(ad);

		// Plays the SDK reporting the load, which sends OnLoadSuccess and lets show go ahead.
		sdk.onAdLoaded();
		ad.show(false, 0f, 5f);

		// The real SDK has no ad to show here
		assertEquals(Arrays.asList("Int.OnLoadStart(i1)", "Int.OnLoadSuccess(i1)", "Int.OnShowStart(i1)", "Int.OnShowFailure(i1)"),
				UnityHost.waitFor("Int.OnShowFailure(i1)"));
		// SDK callbacks that come after the show failure still send their success messages.
		sdk.onAdOpened();
		sdk.onAdClosed();
		// The fifth and sixth messages, after the four checked above.
		assertEquals("[Int.OnShowSuccess(i1), Int.OnCloseSuccess(i1)]", UnityHost.messages().subList(4, 6).toString());
	}

	@Test
	public void reloadWaitsForItsOwnAdNotTheEarlierOne() throws Exception
	{
		UnityHost.start();
		AdInterstitialBase ad = create();
		// The thread check below matches AdInterstitialBase's inner classes, whose names start
		// with its own name.
		load(ad).onAdLoaded();
		// The first load's wait looks for its ad every 30 ms; it is let end first, or it waits on and fails later
		UnityHost.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getName().startsWith(AdInterstitialBase.class.getName())));

		// Unity calls from its own thread, so the new load's start waits on the main thread
		Thread unity = new Thread(() -> ad.load("Int", "i1", true, false, 0f, 0.5f, UNIT));
		unity.start();
		unity.join();
		// The load's wait begins before the main thread runs the start
		Thread.sleep(200);

		// The second start still ends in failure: the earlier load's ad does not count for the new
		// load.
		assertEquals(Arrays.asList("Int.OnLoadStart(i1)", "Int.OnLoadSuccess(i1)", "Int.OnLoadStart(i1)", "Int.OnLoadFailure(i1)"),
				UnityHost.waitFor("Int.OnLoadFailure(i1)"));
	}

	@Test
	public void loadWithoutNetworkFailsAtOnce() throws Exception
	{
		Activity activity = UnityHost.start();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		create().load("Int", "i1", false, true, 0f, 5f, UNIT);

		// With no active network the load fails before OnLoadStart, with no waiting.
		assertEquals(Arrays.asList("Int.OnLoadFailure(i1)"), UnityHost.messages());
	}
}
