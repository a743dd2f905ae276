/*
 * Base for banner ads placed at a pixel rectangle over the Unity activity. load posts UI work that
 * asks the subclass loadCustom for a view, wraps it in a centered LinearLayout inside a new
 * RelativeLayout child, and adds that child to a parent layout kept across loads. show and close
 * hand off to showCustom and closeCustom, then refresh or empty that parent. Each public call
 * returns before its UI work runs, so failures inside that work reach Unity only as failure
 * events.
 */
package com.beldavan.ad;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

/**
 * 広告バナー基底クラス
 */
public abstract class AdBannerBase extends AdBase
{
	/** 親 */
	protected RelativeLayout parent = null;
	
	/** 子 */
	protected RelativeLayout child  = null;
	
	/** 広告コンテンツ表示済み判別用 */
	private boolean isShow = false;
	
	/**
	 * 広告バナーの読込
	 * @param gameObjectName ゲームオブジェクト名
	 * @param id 識別用 ID
	 * @param left 位置 x
	 * @param top 位置 y
	 * @param right 右端 x
	 * @param bottom 下端 y
	 * @param params 追加パラメータ : 使い方は各継承クラスを参照
	 */
	public void load(String gameObjectName, String id, final int left, final int top, final int right, final int bottom, final String params)
	{
		super.load(gameObjectName, id);
		
		if (UnityPlayer.currentActivity == null)
		{
			return;
		}
		
		try
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						View view = null;
						
						// The split keeps empty fields, so "a_b_" gives {"a", "b", ""}; null or
						// empty params reach loadCustom as a one-element array holding that value.
						if (params != null && params.length() > 0)
						{
							view = loadCustom(left, top, right, bottom, params.split("_", -1));
						}
						else
						{
							view = loadCustom(left, top, right, bottom, params);
						}
						
						// Drops the banner from a previous load so that repeated loads replace
						// banners rather than stack them.
						removeChild();
						
						if (parent == null)
						{
							parent = AdUtility.getRelativeLayout();
						}
						
						RelativeLayout child = new RelativeLayout(UnityPlayer.currentActivity);
						// Size comes from the rectangle and position from the margins, so left 0,
						// top 100, right 320, bottom 150 gives a 320 by 50 child placed 100 pixels
						// down.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right - left, bottom - top);
						layoutParams.setMargins(left, top, 0, 0);
						
						LinearLayout linearLayout = new LinearLayout(UnityPlayer.currentActivity);
						// This sets gravity on the AdUtility.MATCH object itself, which the layout
						// and the ad view below also take as their layout params.
						AdUtility.MATCH.gravity = Gravity.CENTER;
						linearLayout.setLayoutParams(AdUtility.MATCH);
						linearLayout.setGravity(Gravity.CENTER);
						
						// 一旦背景を黒にしてから追加し、追加後に元の色を戻しておく
						view.setLayoutParams(AdUtility.MATCH);
						int bgColor = AdUtility.getViewBackgroundColor(view);
						view.setBackgroundColor(Color.BLACK);
						
						linearLayout.addView(view, AdUtility.MATCH);
						view.setBackgroundColor(bgColor);
						
						child.addView(linearLayout);
						AdBannerBase.this.child = child;
						
						parent.addView(AdBannerBase.this.child, layoutParams);
						
						// A fresh banner starts unshown so that the next show() goes ahead.
						isShow = false;
					}
					catch(Exception e)
					{
						e.printStackTrace();
						onLoadFailure();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			onLoadFailure();
		}
	}
	
	/**
	 * 広告バナー表示
	 */
	public void show()
	{
		if (UnityPlayer.currentActivity == null)
		{
			return;
		}
		
		// Only load() clears this flag and close() does not, so after a close show() does nothing
		// until the banner is loaded again.
		if (isShow == true)
		{
			Log.i("AdBannerBase.show", "すでに表示済み");
			return;
		}
		
		try
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The flag is set only when the subclass reports success; a false return
						// sends no event.
						if (showCustom() == true)
						{
							AdUtility.reloadView(parent);
							isShow = true;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						onShowFailure();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			onShowFailure();
		}
	}
	
	/**
	 * 広告バナー非表示して閉じる
	 */
	public void close()
	{
		if (UnityPlayer.currentActivity == null)
		{
			return;
		}
		
		try
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						closeCustom();
						
						if (parent != null)
						{
							parent.removeAllViews();
							child = null;
							
							// The parent reference is dropped only when AdUtility.removeView
							// reports it removed; otherwise the empty parent is kept and reused by
							// the next load.
							if (AdUtility.removeView(parent) == true)
							{
								parent = null;
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						onCloseFailure();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
			onCloseFailure();
		}
	}
	
	/**
	 * 子のイメージ などを閉じて null へする
	 */
	private void removeChild()
	{
		// Relies on parent being set whenever child is; close() clears both.
		if (child == null)
		{
			return;
		}
		
		child.setVisibility(View.INVISIBLE);
		parent.removeView(child);
		child = null;
	}
	
	/**
	 * 広告バナーを読み込む
	 * @param left 位置 x
	 * @param top 位置 y
	 * @param right 右端 x
	 * @param bottom 下端 y
	 * @param params 追加パラメータ : 使い方は各継承クラスを参照
	 */
	protected abstract View loadCustom(int left, int top, int right, int bottom, String... params);
	
	/**
	 * 表示
	 */
	protected abstract boolean showCustom();
	
	/**
	 * 非表示して閉じる
	 */
	protected abstract boolean closeCustom();
}
