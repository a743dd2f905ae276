/*
 * Shared base for ad types. load stores the Unity game object name and an id, and each IAd event
 * callback becomes a Unity message named after the event. That message goes out with the id
 * through AdUtility.unitySendMessage so the receiving script can tell ads apart. isConnected
 * reports whether the device has a connected active network.
 */
package com.beldavan.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

/**
 * 広告基底クラス
 */
public abstract class AdBase implements IAd
{
	/** ゲームオブジェクト名 : イベント処理で使用 */
	protected String gameObjectName = null;
	
	/** 識別用 ID : イベント処理で識別して分岐するための ID */
	protected String id = null;
	
	/**
	 * 読み込み
	 * @param gameObjectName ゲームオブジェクト名
	 * @param id 識別用 ID
	 */
	protected void load(String gameObjectName, String id)
	{
		this.gameObjectName = gameObjectName;
		this.id = id;
	}
	
	@Override
	public void onLoadStart()
	{
		unitySendMessage("OnLoadStart");
	}
	
	@Override
	public void onLoadSuccess()
	{
		unitySendMessage("OnLoadSuccess");
	}
	
	@Override
	public void onLoadFailure()
	{
		unitySendMessage("OnLoadFailure");
	}
	
	@Override
	public void onShowStart()
	{
		unitySendMessage("OnShowStart");
	}
	
	@Override
	public void onShowSuccess()
	{
		unitySendMessage("OnShowSuccess");
	}
	
	@Override
	public void onShowFailure()
	{
		unitySendMessage("OnShowFailure");
	}
	
	@Override
	public void onCloseStart()
	{
		unitySendMessage("OnCloseStart");
	}
	
	@Override
	public void onCloseSuccess()
	{
		unitySendMessage("OnCloseSuccess");
	}
	
	@Override
	public void onCloseFailure()
	{
		unitySendMessage("OnCloseFailure");
	}
	
	@Override
	public void onClickAd()
	{
		unitySendMessage("OnClickAd");
	}
	
	@Override
	public void onLeaveApplication()
	{
		unitySendMessage("OnLeaveApplication");
		
	}
	
	@Override
	public void onReturnFromAd()
	{
		unitySendMessage("OnReturnFromAd");
	}
	
	/**
	 * Unity へイベント通知
	 * @param message メッセージ
	 */
	public void unitySendMessage(String message)
	{
		// Before load() runs, both the object name and the id are still null and are sent that
		// way.
		AdUtility.unitySendMessage(gameObjectName, message, id);
	}
	
	/**
	 * ネットワーク接続判別
	 * @return true ... 接続中
	 */
	public boolean isConnected() 
	{
		// Requires UnityPlayer.currentActivity to be non-null; the interstitial load and show
		// check this before calling here.
		ConnectivityManager manager = (ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		// With no active network the info is null, which counts as not connected.
		if (info == null)
		{
			return false;
		}
		
		return info.isConnected();
	}
}
