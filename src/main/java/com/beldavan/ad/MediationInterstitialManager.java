/*
 * Drives a single interstitial through the mediation ad unit named by the first loader parameter,
 * for the shared interstitial base class. A load creates an InterstitialAd on the Unity activity
 * and wires its listener so that SDK load, open, close and leave-app events become base-class
 * notifications. A show then either displays the ready ad or reports failure. Load must finish
 * before show can succeed.
 */
package com.beldavan.ad;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class MediationInterstitialManager extends AdInterstitialBase {

	/**
	 * A new instance is created on every load. The listener callbacks read this field each time
	 * they fire.
	 */
	private InterstitialAd interstitialAd = null;

	@Override
	protected void loadCustom() {
		
		Log.i("MediationInterstitialManager.loadCustom.","loadCustom");

		String[] params = this.getParamsToArray();

		// These three early exits report nothing to the base class. Only a null or empty ad unit
		// id counts as a load failure.
		if ( params == null                 ) return;
		if ( params.length <= 0             ) return;
		if ( UnityPlayer.currentActivity == null ) return;
		String adUnitId = params[0];
		if ( adUnitId == null               ) {
			Log.i("MediationInterstitialManager.loadCustom.adUnitId","NULL");
			this.onLoadFailure();
			return;
		}
		if ( adUnitId.length() <= 0         ) {
			Log.i("MediationInterstitialManager.loadCustom.adUnitId","NULL");
			this.onLoadFailure();
			return;
		}
		this.interstitialAd = new InterstitialAd(UnityPlayer.currentActivity);
		this.interstitialAd.setAdUnitId(adUnitId);
		
		this.interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				if (interstitialAd == null) return;
				Log.i("MediationInterstitialManager.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdLoaded");
				onLoadSuccess();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (interstitialAd == null) return;
				Log.i("MediationInterstitialManager.loadCustom.interstitialAd.setAdListener.onAdFailedToLoad", "errorCode : " + errorCode );
				onLoadFailure();
			}
			
			@Override
			public void onAdOpened() {
				if (interstitialAd == null) return;
				Log.i("MediationInterstitialManager.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdOpened");
				onShowSuccess();
			}
			
			@Override
			public void onAdClosed() {
				if (interstitialAd == null) return;
				Log.i("MediationInterstitialManager.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdClosed");
				onCloseSuccess();
			}
			
			@Override
			public void onAdLeftApplication() {
				if (interstitialAd == null) return;
				Log.i("MediationInterstitialManager.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdLeftApplication");
				onLeaveApplication();
			}
			
		});
		
		AdRequest request = new AdRequest.Builder().build();
		this.interstitialAd.loadAd(request);
	}

	@Override
	protected void showCustom() {
		// No ad exists yet if load never ran or returned early, and that counts as a show failure.
		if (this.interstitialAd == null) {
			this.onShowFailure();
			return;
		}
		if (this.interstitialAd == null ) return;
		if (this.interstitialAd.isLoaded() == false) {
			this.onShowFailure();
			return;
		}
		this.onShowStart();
		// onShowStart comes first; the matching show success is sent later, from onAdOpened.
		this.interstitialAd.show();
	}
}
