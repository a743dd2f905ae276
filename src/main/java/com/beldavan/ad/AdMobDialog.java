/*
 * Dialog ad that builds an AdMob AdView from params holding a unit id and then a size code. It
 * returns the view to AdDialogBase, which places it in the dialog only after the listener has
 * reported a successful load.
 */
package com.beldavan.ad;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

/**
 * ダイアログ AdMob クラス
 */
public class AdMobDialog extends AdDialogBase
{
	/**
	 * ダイアログ 広告サイズ 定数定義用
	 */
	public static class Size
	{
		public static final int BANNER = 0;
		public static final int MEDIUM_RECTANGLE = 1;
		public static final int FULL_BANNER = 2;
		public static final int LEADERBOARD = 3;
		public static final int SMART_BANNER = 4;
	}
	
	/**
	 * 広告を読み込み : 基底クラスでの処理内容を上書きしています。
	 */
	@Override
	protected View loadCustom(String... params)
	{
		// Params arrive split on underscores, so "unitId_3" gives {"unitId", "3"}; fewer than two
		// fields, or an empty unit id, returns null with no event sent.
		if (params == null || params.length < 2 || UnityPlayer.currentActivity == null)
		{
			return null;
		}
		
		String adUnitId = params[0];
		
		AdSize size = AdSize.BANNER;
		
		if (adUnitId == null || adUnitId.length() <= 0)
		{
			return null;
		}
		
		try
		{
			// Codes follow Size, so "3" selects LEADERBOARD, while an unlisted number such as 7
			// falls to default and keeps BANNER.
			switch(Integer.parseInt(params[1]))
			{
				case Size.BANNER:
				{
					size = AdSize.BANNER;
					break;
				}
				
				case Size.MEDIUM_RECTANGLE:
				{
					size = AdSize.MEDIUM_RECTANGLE;
					break;
				}
				
				case Size.FULL_BANNER:
				{
					size = AdSize.FULL_BANNER;
					break;
				}
				
				case Size.LEADERBOARD:
				{
					size = AdSize.LEADERBOARD;
					break;
				}
				
				case Size.SMART_BANNER:
				{
					size = AdSize.SMART_BANNER;
					break;
				}
				
				default:
				{
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A non-numeric code such as "abc" makes parseInt throw, and that case gets
			// MEDIUM_RECTANGLE rather than the BANNER default.
			size = AdSize.MEDIUM_RECTANGLE;
		}
		
		try
		{
			AdView view = new AdView(UnityPlayer.currentActivity);
			
			view.setAdListener(new AdListener()
			{
				@Override
				public void onAdOpened()
				{
				}
				
				@Override
				public void onAdLoaded()
				{
					Log.i("com.beldavan.ad.AdMobDialog.loadExecute.view.setAdListener.onAdLoaded", "onAdLoaded");
					// This goes through the AdDialogBase override, which sets the loaded flag that
					// show() checks before putting this view into the dialog.
					onLoadSuccess();
				}
				
				@Override
				public void onAdLeftApplication()
				{
					onLeaveApplication();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					Log.i("com.beldavan.ad.AdMobDialog.loadExecute.view.setAdListener.onAdFailedToLoad", "errorCode : " + errorCode);
					onLoadFailure();
				}
				
				@Override
				public void onAdClosed()
				{
				}
			});
			
			view.setAdUnitId(adUnitId);
			view.setAdSize(size);
			view.setLayoutParams(AdUtility.WRAP);
			
			int color = AdUtility.getViewBackgroundColor(view);
			view.setBackgroundColor(Color.BLACK);
			
			// Start is sent before the request so that Unity sees it ahead of the listener's
			// success or failure.
			onLoadStart();
			view.loadAd(new AdRequest.Builder().build());
			
			view.setBackgroundColor(color);
			
			return view;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			onLoadFailure();
		}
		
		return null;
	}
}
