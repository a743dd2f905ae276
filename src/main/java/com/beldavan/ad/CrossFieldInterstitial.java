/*
 * Treats a URL as an interstitial. Loading stores the first parameter as the URL, and showing
 * opens it through an ACTION_VIEW intent in another app. No ad screen stays open inside this app,
 * so a successful show reports show success, close start and close success back to back.
 */
package com.beldavan.ad;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CrossFieldInterstitial extends AdInterstitialBase {
	protected String url = "";
	
	@Override
	protected void loadCustom() {

		Log.i("CrossFieldInterstitial.loadCustom","CrossFieldInterstitial.loadCustom");
		// Cleared first, so a failed load leaves no URL from an earlier load for showCustom to
		// open.
		this.url = null;
		
		String[] params = this.getParamsToArray();
		if ( params == null                 ) {
			this.onLoadFailure();
			return;
		}
		if ( params.length <= 0             ) {
			this.onLoadFailure();
			return;
		}
		if ( params[0].length() <= 0        ) {
			this.onLoadFailure();
			return;
		}
		if ( UnityPlayer.currentActivity == null ) {
			this.onLoadFailure();
			return;
		}
		this.url = params[0];

		this.onLoadSuccess();
		
	}

	@Override
	protected void showCustom() {
		Log.i("CrossFieldInterstitial.showCustom","CrossFieldInterstitial.showCustom");
		if ( UnityPlayer.currentActivity == null ) {
			this.onShowFailure();
			return;
		}
		if ( this.url == null      ) {
			this.onShowFailure();
			return;
		}
		if ( this.url.length() <= 0 ) {
			this.onShowFailure();
			return;
		}
		if ( UnityPlayer.currentActivity == null ) return;
		try {
			Uri uri = Uri.parse(this.url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			UnityPlayer.currentActivity.startActivity(intent);
			this.onShowSuccess();
			this.onCloseStart();
			this.onCloseSuccess();
		} catch (Exception e) {
			// If no activity can handle the URL, the show is reported as failed.
			e.printStackTrace();
			this.onShowFailure();
		}		
	}

}
