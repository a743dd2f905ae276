/*
 * Checks the ad dialogs against the messages Unity receives. AdMobDialog builds a medium-rectangle
 * AdView on load and puts it in the alert only after its listener reports a loaded ad, while
 * AdDialogNormal shows without an ad. Each test loads, then shows, then reads the latest dialog
 * after UnityHost.messages() has run the posted main-thread work.
 */
package com.beldavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldavan.UnityHost;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest
{
	@Before
	public void setUp()
	{
		UnityHost.start();
	}

	private static void show(AdDialogBase dialog, String positiveText)
	{
		// positiveText fills both the positive and the negative buttons, and the neutral button
		// gets empty text, so passing "" leaves all three empty.
		dialog.show(0, "Title", "Message", positiveText, "Menu", "OnOk", "ok", "", "Menu", "OnLater", "later",
				positiveText, "Menu", "OnNo", "no");
	}

	/** Loads as Unity does and gives the AdView that the dialog built */
	private static AdView load(AdMobDialog dialog) throws Exception
	{
		dialog.load("Menu", "d1", "ca-app-pub-3940256099942544/6300978111_1");
		UnityHost.messages();
		// The view is read by reflection from AdDialogBase's private field "view", so renaming
		// that field breaks this helper.
		Field view = AdDialogBase.class.getDeclaredField("view");
		view.setAccessible(true);
		return (AdView) view.get(dialog);
	}

	@Test
	public void loadedAdShowsInTheDialogAndAButtonSendsItsMessage() throws Exception
	{
		AdMobDialog dialog = new AdMobDialog();
		AdView ad = load(dialog);
		assertEquals(AdSize.MEDIUM_RECTANGLE, ad.getAdSize());
		// This plays the SDK reporting a loaded ad; without it the view stays out of the dialog,
		// as the next test checks.
		ad.getAdListener().onAdLoaded();

		show(dialog, "OK");
		UnityHost.messages();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Title", shadowOf(alert).getTitle());
		assertEquals("Message", shadowOf(alert).getMessage());
		// The ad's root view being the dialog's decor view proves that the ad sits inside the
		// alert window.
		assertSame(alert.getWindow().getDecorView(), ad.getRootView());

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("Menu.OnLoadStart(d1)", "Menu.OnLoadSuccess(d1)", "Menu.OnShowStart(d1)", "Menu.OnShowSuccess(d1)",
				"Menu.OnOk(ok)", "Menu.OnCloseStart(d1)", "Menu.OnCloseSuccess(d1)"), UnityHost.messages());

		// Shown again, once as it is and once after a new load, the ad is in each new dialog.
		show(dialog, "OK");
		UnityHost.messages();
		assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ad.getRootView());
		ShadowDialog.getLatestDialog().dismiss();

		// After a reload the field holds the view to use, and its listener must report loaded
		// before the next show.
		AdView reloaded = load(dialog);
		reloaded.getAdListener().onAdLoaded();
		show(dialog, "OK");
		UnityHost.messages();
		assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reloaded.getRootView());
	}

	@Test
	public void adNotLoadedStaysOutAndNoButtonTextOpensNothing() throws Exception
	{
		AdMobDialog dialog = new AdMobDialog();
		AdView ad = load(dialog);

		show(dialog, "OK");
		UnityHost.messages();
		assertNull(ad.getParent());

		show(dialog, "");
		UnityHost.messages();
		// Only the first dialog counts: with every button text empty, no second dialog is shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void normalDialogShowsWithoutAnAd()
	{
		AdDialogNormal dialog = new AdDialogNormal();
		dialog.load("Menu", "n1", "");

		show(dialog, "Yes");
		UnityHost.messages();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// AdDialogNormal sends no load messages, so the list starts at the show.
		assertEquals(Arrays.asList("Menu.OnShowStart(n1)", "Menu.OnShowSuccess(n1)", "Menu.OnNo(no)", "Menu.OnCloseStart(n1)",
				"Menu.OnCloseSuccess(n1)"), UnityHost.messages());
	}
}
