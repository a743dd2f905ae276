/*
 * Creates an AdMob banner view for the shared banner base class, using the first parameter as the
 * ad unit id. loadCustom returns the view hidden while its request runs. showCustom makes it
 * visible, and closeCustom detaches and destroys it. The position arguments to loadCustom are not
 * used here.
 */
package com.beldavan.ad;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class MediationBunnerManager extends AdBannerBase {

	private AdView view        = null;
	private AdRequest  request = null;

	@Override
	protected View loadCustom(int left, int top, int right, int bottom,String... params) {
		
		// Invalid parameters or a missing activity return null without any load notification.
		if ( params                  == null ) return null;
		if ( params.length            < 1    ) return null;
		if ( params[0]               == null ) return null;
		if ( params[0].length()       < 1    ) return null;
		if ( UnityPlayer.currentActivity == null ) return null;
		String adUnitId = params[0];

		this.request = new AdRequest.Builder().build();
		
		this.view = new AdView(UnityPlayer.currentActivity);
		
		this.view.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				MediationBunnerManager.this.onLoadSuccess();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				MediationBunnerManager.this.onLoadFailure();
				Log.i("com.beldavan.ad.MediationManager.loadExecute.view.setAdListener.onAdFailedToLoad", "errorCode : " + errorCode );
			}
			// Opening the banner reports nothing to the base class.
			@Override
			public void onAdOpened() {
			}
			@Override
			public void onAdClosed() {
				MediationBunnerManager.this.onCloseSuccess();
			}
			@Override
			public void onAdLeftApplication() {
				MediationBunnerManager.this.onLeaveApplication();
			}
		});
		
		this.view.setAdUnitId(adUnitId);
		this.view.setAdSize(AdSize.BANNER);
		
		// Called before loadAd, so the start notification comes before any load callback from the
		// listener.
		this.onLoadStart();
		
		this.view.loadAd(this.request);
		this.view.setVisibility(View.INVISIBLE);
		
		return this.view;
	}

	@Override
	protected boolean showCustom() {
		if ( this.view       == null ) return false;
		if ( this.request    == null ) return false;
		this.onShowStart();
		// Visibility is switched without checking load state, and show success is reported at
		// once.
		this.view.setVisibility(View.VISIBLE);
		
		this.onShowSuccess();
		
		return true;
	}

	@Override
	protected boolean closeCustom() {
		if ( this.view == null ) return false;
		this.onCloseStart();
		// The view is detached, destroyed and the field cleared, so a later show returns false until
		// loadCustom runs again.
		this.view.removeAllViews();
		AdUtility.removeView(this.view);
		this.view.destroy();
		this.view = null;
		
		this.onCloseSuccess();
		
		return true;
	}
}
