/*
 * Ad lifecycle callbacks: load, show and close each have start, success and failure, plus click,
 * leave and return events.
 */
package com.beldavan.ad;

/**
 * 広告イベント : 各イベントは Unity へ通知される
 */
public interface IAd
{
	void onLoadStart();
	
	void onLoadSuccess();
	
	void onLoadFailure();
	
	void onShowStart();
	
	void onShowSuccess();
	
	void onShowFailure();
	
	void onCloseStart();
	
	void onCloseSuccess();
	
	void onCloseFailure();
	
	void onClickAd();
	
	void onLeaveApplication();
	
	void onReturnFromAd();
}
