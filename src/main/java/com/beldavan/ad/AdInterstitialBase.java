package com.beldavan.ad;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * フルスクリーン基底クラス
 */
public abstract class AdInterstitialBase extends AdBase
{
	/** 読み込み判別用 */
	private volatile boolean isLoad = false;
	
	/** 起動前時間 */
	private long start = 0;
	
	/** パラメータ 配列/リスト */
	private String params = "";
	
	/**
	 * 全画面広告の読込
	 * @param gameObjectName ゲームオブジェクト名
	 * @param id 識別用 ID
	 * @param showOnLoad 読み込み後に表示 true なら表示
	 * @param progress プログレス 表示/非表示 true なら表示
	 * @param limit 表示指定時間
	 * @param timeOut 読み込みタイムアウト時間
	 * @param params パラメータ
	 */
	public void load(String gameObjectName, String id, final boolean showOnLoad, final boolean progress, final float limit, final float timeOut, String params)
	{
		// Empty or null params later make getParamsToArray return null.
		Log.i("AdInterstitialBase.load.", "load");
		super.load(gameObjectName, id);
		
		// ネットワーク に接続されていない場合
		if (UnityPlayer.currentActivity == null || !isConnected() )
		{
			onLoadFailure();
			return;
		}
		
		this.params = params;
		// Cleared here too, as the start below may run on the UI thread only after the wait has begun.
		isLoad = false;
		
		try
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onLoadStart();
					loadCustom();
				}
			});
			
			// 開始時間 取得
			start = Calendar.getInstance().getTimeInMillis();
			
			// ここからスレッド処理
			new Thread()
			{
				@Override
				public void run()
				{
					boolean isTimeOut = false;
					
					setProgress(progress);
					
					// Polls every 30 ms for the load flag, e.g. a timeOut of 5 gives up after
					// about 167 checks.
					while(true)
					{
						float time = (Calendar.getInstance().getTimeInMillis() - start) / 1000.0f;
						
						// ロード完了時
						if (isLoad)
						{
							if (showOnLoad)
							{
								// Passes false so the show wait keeps the load start time and
								// limit counts from load, not from show.
								show(false, progress, limit, timeOut);
							}
							
							break;
						}
						// ロード開始から指定時間経過
						else if (timeOut <= time)
						{
							isTimeOut = true;
							break;
						}
						
						try
						{
							Thread.sleep(30);
						}
						catch (InterruptedException e)
						{
							// スリープ失敗
							isTimeOut = true;
							break;
						}
					}
					
					// [note] タイムアウトだけでなく、スリープに失敗したらロード失敗を通知しているが、これでいいかは要検討
					if (isTimeOut)
					{
						onLoadFailure();
						return;
					}
				}
			}.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * 全画面広告の表示
	 * @param progress プログレス 表示/非表示 true なら表示
	 * @param limit 表示指定時間
	 * @param timeOut 表示タイムアウト時間
	 */
	public void show(final boolean progress, final float limit, final float timeOut)
	{
		show(true, progress, limit, timeOut);
	}
	
	/**
	 * 全画面広告の表示
	 * @param resetStart 起動前時間判別用のリセット識別 true なら起動前時間をリセットする
	 * @param progress プログレス 表示/非表示 true なら表示
	 * @param limit 表示指定時間
	 * @param timeOut 表示タイムアウト時間
	 */
	private void show(final boolean resetStart, final boolean progress, final float limit, final float timeOut)
	{
		if (UnityPlayer.currentActivity == null || !isConnected())
		{
			setProgress(false);
			onShowFailure();
			return;
		}
		
		if (resetStart == true)
		{
			// A public show restarts the clock, so limit and timeOut count from this call.
			start = Calendar.getInstance().getTimeInMillis();
		}
		
		try
		{
			new Thread()
			{
				@Override
				public void run()
				{
					boolean isTimeOut = false;
					
					setProgress(progress);
					
					while(true)
					{
						float time = (Calendar.getInstance().getTimeInMillis() - start) / 1000.0f;
						
						// 開始から指定時間以上が経過し、ロード完了時
						if (limit <= time && isLoad)
						{
							break;
						}
						// ロード開始から指定時間経過
						else if (timeOut <= time)
						{
							isTimeOut = true;
							break;
						}
						
						try
						{
							Thread.sleep(30);
						}
						catch (InterruptedException e)
						{
							isTimeOut = true;
							break;
						}
					}
					
					if (isTimeOut)
					{
						// A show timeout is reported as a load failure, which also hides the
						// progress dialog.
						onLoadFailure();
						return;
					}
					
					// showCustom must run on the UI thread; success is left for the subclass to
					// report once the ad is seen.
					UnityPlayer.currentActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							onShowStart();
							
							// [note] インタースティシャル広告で表示確認できた際に OnShowSuccess を呼ぶ
							showCustom();
						}
					});
				}
			}.start();
		}
		catch (Exception e)
		{
			onLoadFailure();
		}
	}
	
	/**
	 * パラメータを配列へ変換
	 * @return 配列
	 */
	protected String[] getParamsToArray()
	{
		if (params != null && params.length() > 0)
		{
			// Limit -1 keeps trailing empty fields.
			return params.split("_", -1);
		}
		
		return null;
	}
	
	/**
	 * プログレス 表示/非表示
	 * @param visible 表示/非表示 true なら表示
	 * @return 表示/非表示フラグ
	 */
	protected boolean setProgress(boolean visible)
	{
		if (visible == true)
		{
			ProgressDialog.show();
		}
		else
		{
			ProgressDialog.close();
		}
		
		return visible;
	}
	
	/**
	 * 広告を読み込む
	 */
	protected abstract void loadCustom();
	
	/**
	 * 広告を表示する
	 */
	protected abstract void showCustom();
	
	@Override
	public void onLoadStart()
	{
		// Reset on each start so a past success cannot end a new wait early.
		isLoad = false;
		super.onLoadStart();
	}
	
	@Override
	public void onLoadSuccess()
	{
		isLoad = true;
		super.onLoadSuccess();
	}
	
	@Override
	public void onLoadFailure()
	{
		isLoad = false;
		super.onLoadFailure();
		// Every failure and close path hides the progress dialog so it never stays on screen.
		setProgress(false);
	}
	
	@Override
	public void onShowStart()
	{
		super.onShowStart();
	}
	
	@Override
	public void onShowSuccess()
	{
		super.onShowSuccess();
		setProgress(false);
	}
	
	@Override
	public void onShowFailure()
	{
		super.onShowFailure();
		setProgress(false);
	}
	
	@Override
	public void onCloseStart()
	{
		super.onCloseStart();
		setProgress(false);
	}
	
	@Override
	public void onCloseSuccess()
	{
		super.onCloseSuccess();
		setProgress(false);
	}
	
	@Override
	public void onCloseFailure()
	{
		super.onCloseFailure();
		setProgress(false);
	}
	
	@Override
	public void onClickAd()
	{
		super.onClickAd();
	}
	
	@Override
	public void onLeaveApplication()
	{
		super.onLeaveApplication();
	}
	
	@Override
	public void onReturnFromAd()
	{
		super.onReturnFromAd();
	}
}
