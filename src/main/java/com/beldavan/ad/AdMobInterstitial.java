/*
 * Loads and shows one AdMob interstitial for the shared ad base class, taking the ad unit id from
 * the first loader parameter. loadCustom builds an InterstitialAd on the current Unity activity
 * and attaches a listener. The listener turns the SDK's load, open, close and leave-app callbacks
 * into the base class's success and failure notifications, and then the request is started.
 * showCustom only shows an ad whose load has finished; in every other case it reports a show
 * failure.
 */
package com.beldavan.ad;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class AdMobInterstitial extends AdInterstitialBase {

	/**
	 * Replaced by a new instance on every load. The listener reads this field, not a captured
	 * copy, so callbacks check whatever ad is current.
	 */
	private InterstitialAd interstitialAd = null;
	
	@Override
	protected void loadCustom() {
		
		Log.i("AdMobInterstitial.loadCustom","AdMobInterstitial.loadCustom");
		String[] params = this.getParamsToArray();

		// A missing parameter list or a missing Unity activity ends the load with no notification
		// at all, unlike an empty ad unit id, which reports a load failure.
		if ( params == null                 ) return;
		if ( params.length <= 0             ) return;
		if ( UnityPlayer.currentActivity == null ) return;
		String adUnitId = params[0];
		if ( adUnitId == null               ) {
			Log.i("AdMobInterstitial.loadCustom.adUnitId","NULL");
			this.onLoadFailure();
			return;
		}
		if ( adUnitId.length() <= 0         ) {
			Log.i("AdMobInterstitial.loadCustom.adUnitId","NULL");
			this.onLoadFailure();
			return;
		}
		this.interstitialAd = new InterstitialAd(UnityPlayer.currentActivity);
		this.interstitialAd.setAdUnitId(adUnitId);
		
		this.interstitialAd.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
				if (interstitialAd == null) return;
				Log.i("AdMobInterstitial.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdLoaded");
				onLoadSuccess();
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				if (interstitialAd == null) return;
				Log.i("AdMobInterstitial.loadCustom.interstitialAd.setAdListener.onAdFailedToLoad", "errorCode : " + errorCode );
				onLoadFailure();
			}
			
			@Override
			public void onAdOpened() {
				if (interstitialAd == null) return;
				Log.i("AdMobInterstitial.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdOpened");
				onShowSuccess();
			}
			
			@Override
			public void onAdClosed() {
				if (interstitialAd == null) return;
				Log.i("AdMobInterstitial.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdClosed");
				onCloseSuccess();
			}
			
			@Override
			public void onAdLeftApplication() {
				if (interstitialAd == null) return;
				Log.i("AdMobInterstitial.loadCustom.interstitialAd.setAdListener.onAdLoaded", "onAdLeftApplication");
				onLeaveApplication();
			}
			
		});
		
		AdRequest request = new AdRequest.Builder().build();
		this.interstitialAd.loadAd(request);
	}

	@Override
	protected void showCustom() {
		Log.i("AdMobInterstitial.showCustom","AdMobInterstitial.showCustom");
		if (this.interstitialAd == null) {
			this.onShowFailure();
			return;
		}
		if (this.interstitialAd == null ) return;
		// isLoaded stays false until the SDK finishes the request, so calling show too early
		// reports failure rather than waiting.
		if (this.interstitialAd.isLoaded() == false) {
			this.onShowFailure();
			return;
		}
		// Show success is not reported here; it arrives later through onAdOpened once the ad is on
		// screen.
		this.onShowStart();
		this.interstitialAd.show();
	}

}
