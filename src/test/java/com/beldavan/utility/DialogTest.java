/*
 * Checks the plug-in's native Dialog. Each button sends its own object, method and message to
 * Unity, and a button with empty text is hidden. When every text is empty or null, nothing opens.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.beldavan.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DialogTest
{
	@Before
	public void setUp()
	{
		UnityHost.start();
	}

	@Test
	public void pressedButtonSendsItsOwnMessage()
	{
		new Dialog().show(0, "Title", "Message",
				"OK", "Menu", "OnOk", "ok",
				"", "Menu", "OnNeutral", "neutral",
				"Cancel", "Menu", "OnCancel", "cancel");
		// messages() runs the main-thread work that show posted, before the dialog is read.
		UnityHost.messages();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
		assertEquals("Title", shadow.getTitle());
		assertEquals("Message", shadow.getMessage());
		Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(android.view.View.GONE, neutral.getVisibility());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Only the pressed button's message is sent; show itself sent nothing.
		assertEquals(Arrays.asList("Menu.OnCancel(cancel)"), UnityHost.messages());
	}

	@Test
	public void noButtonTextOpensNothing()
	{
		new Dialog().show(0, "Title", "Message",
				"", "Menu", "OnOk", "ok",
				null, "Menu", "OnNeutral", "neutral",
				"", "Menu", "OnCancel", "cancel");
		UnityHost.messages();

		// No dialog has been shown in this test at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
