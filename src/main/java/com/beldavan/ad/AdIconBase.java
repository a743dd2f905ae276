package com.beldavan.ad;

/**
 * アイコン基底クラス
 */
public abstract class AdIconBase extends AdBannerBase
{
	@Override
	public void load(String gameObjectName, String id, final int left, final int top, final int right, final int bottom, final String params)
	{
		// Start is reported before the base load, but success only means the UI work was queued,
		// not that the icon appeared. The names are set first so that start reaches Unity too.
		super.load(gameObjectName, id);
		onLoadStart();
		
		try
		{
			super.load(gameObjectName, id, left, top, right, bottom, params);
			onLoadSuccess();
		}
		catch (Exception e)
		{
			onLoadFailure();
		}
	}
	
	@Override
	public void show()
	{
		onShowStart();
		
		try
		{
			super.show();
			onShowSuccess();
		}
		catch (Exception e)
		{
			onShowFailure();
		}
	}
	
	@Override
	public void close()
	{
		onCloseStart();
		
		try
		{
			super.close();
			onCloseSuccess();
		}
		catch (Exception e)
		{
			onCloseFailure();
		}
	}
}
