/*
 * Keeps at most one non-cancelable loading dialog on the current Unity activity through static
 * state. show and close set the isLoaded flag on the calling thread at once and post the dialog
 * work to the UI thread, where each posted task checks the flag again. If show is followed by
 * close before the UI thread runs, the show task sees false and creates nothing.
 */
package com.beldavan.ad;

import com.unity3d.player.UnityPlayer;

public class ProgressDialog {
	private static android.app.ProgressDialog progressDialog = null;
	private static boolean isLoaded = false;

	public static boolean getIsLoaded() {
		return ProgressDialog.isLoaded;
	}

	public static void show() {
		ProgressDialog.show(0,"","Loading...");
	}
	
	public static void show(final int iconId,final String title,final String message) {
		// A second show is ignored while one is pending or visible; close must run first.
		if (ProgressDialog.isLoaded == true) return;
		if (UnityPlayer.currentActivity == null) return;
		ProgressDialog.isLoaded = true;
		try {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  if (ProgressDialog.isLoaded == false) return;
					  
					// Any dialog still held from an earlier show is cancelled and dismissed before
					// a new one replaces it.
					if (progressDialog != null) {
						ProgressDialog.delete();
					}
					ProgressDialog.progressDialog = new android.app.ProgressDialog(UnityPlayer.currentActivity);
					ProgressDialog.progressDialog.setCancelable(false);
					// An icon id of 0 or less, or an empty title or message, leaves that part
					// unset. The no-argument show passes icon 0 and an empty title.
					if ( iconId > 0 ) ProgressDialog.progressDialog.setIcon(iconId);
					if ( title   != null && title.length()  > 0 ) ProgressDialog.progressDialog.setTitle(title);
					if ( message != null && message.length()> 0 ) ProgressDialog.progressDialog.setMessage(message);
					ProgressDialog.progressDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void close() {
		if (ProgressDialog.isLoaded == false) return;
		if (UnityPlayer.currentActivity == null) return;
		ProgressDialog.isLoaded = false;
		try {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() {
					  // A show issued after this close has set the flag to true again, so this
					  // task leaves that new dialog in place.
					  if (ProgressDialog.isLoaded == true) return;
					  ProgressDialog.delete();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	private static void delete() {
		if (ProgressDialog.progressDialog == null) return;
		ProgressDialog.progressDialog.cancel();
		ProgressDialog.progressDialog.dismiss();
		ProgressDialog.progressDialog = null;
	}
}
