/*
 * Checks that ProgressDialog shows one non-cancelable progress dialog at a time: a second show
 * dismisses the first, and close dismisses the current one.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.beldavan.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest
{
	@Test
	public void showReplacesTheOpenDialogAndCloseDismissesIt()
	{
		UnityHost.start();
		ProgressDialog progress = new ProgressDialog();

		progress.show(0, "Wait", "Loading");
		// Each call reaches the dialog only after messages() runs the main looper.
		UnityHost.messages();
		android.app.ProgressDialog first = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertFalse(shadowOf(first).isCancelable());
		assertEquals("Wait", shadowOf(first).getTitle());
		assertEquals("Loading", shadowOf(first).getMessage());

		progress.show(0, "Wait", "Saving");
		UnityHost.messages();
		Dialog second = ShadowDialog.getLatestDialog();
		// The first dialog is dismissed rather than updated with the new message.
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		progress.close();
		UnityHost.messages();
		assertFalse(second.isShowing());
	}
}
