package com.beldavan.ad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

/**
 * ダイアログ基底クラス
 */
public abstract class AdDialogBase extends AdBase
{
	/** ＯＫ などを表示してダイアログ表示するクラス */
	private AlertDialog alertDialog = null;
	
	/** 広告ビュー */
	private View view = null;
	
	/** 広告ビュー表示用親 */
	private LinearLayout parent = null;
	
	/** ロード判別用 */
	private boolean isLoaded = false;
	
	/**
	 * ダイアログ用の広告読込
	 * @param gameObjectName ゲームオブジェクト名
	 * @param id 識別用 ID
	 * @param params パラメータ
	 */
	public void load(String gameObjectName, String id, final String params)
	{
		// Load only builds the view; success is reported later through onLoadSuccess, which marks
		// it ready for the dialog.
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
						// The old view is cleared and the loaded flag reset before each new load,
						// so a stale view is never shown.
						removeView();
						
						if (params != null && params.length() > 0)
						{
							// Split with limit -1 keeps empty trailing fields in their positions.
							view = loadCustom(params.split("_", -1));
						}
						else
						{
							view = loadCustom();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * ダイアログ用の広告を表示する
	 * @param iconId アイコンリソース ID
	 * @param title タイトル
	 * @param message メッセージ
	 * @param positiveText ＯＫ テキスト
	 * @param positiveGameObject ＯＫ ゲームオブジェクト名
	 * @param positiveMethod ＯＫ イベントメソッド名
	 * @param positiveValue ＯＫ イベントに渡すパラメータ
	 * @param neutralText ニュートラル テキスト
	 * @param neutralGameObject ニュートラル ゲームオブジェクト名
	 * @param neutralMethod ニュートラル イベントメソッド名
	 * @param neutralValue ニュートラル イベントに渡すパラメータ
	 * @param negativeText ネガティブ テキスト
	 * @param negativeGameObject ネガティブ ゲームオブジェクト名
	 * @param negativeMethod ネガティブ イベントメソッド名
	 * @param negativeValue ネガティブ イベントに渡すパラメータ
	 */
	public void show(final int iconId, final String title, final String message,
						final String positiveText, final String positiveGameObject, final String positiveMethod, final String positiveValue,
						final String neutralText, final String neutralGameObject, final String neutralMethod, final String neutralValue,
						final String negativeText, final String negativeGameObject, final String negativeMethod, final String negativeValue)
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
						alertDialog = createDialog(iconId, title, message,
													positiveText, positiveGameObject, positiveMethod, positiveValue,
													neutralText, neutralGameObject, neutralMethod, neutralValue,
													negativeText, negativeGameObject, negativeMethod, negativeValue);
						
						// Null means no button had text, so no dialog is shown and no show events
						// fire.
						if (alertDialog == null)
						{
							return;
						}
						
						// Only a view whose load succeeded is placed in the dialog; otherwise any
						// pending view is discarded so the dialog opens without an ad.
						if (isLoaded == true)
						{
							setViewInDialog(view, alertDialog);
						}
						else
						{
							removeView();
						}
						
						// Start and success are reported around show() itself, not around the ad
						// being visible.
						onShowStart();
						alertDialog.show();
						onShowSuccess();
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
	 * 広告を閉じる
	 */
	public void close()
	{
		// Only sends the close events; the dialog is not dismissed here because button and cancel
		// handlers call this after the dialog handles the event itself.
		try
		{
			onCloseStart();
			onCloseSuccess();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			onCloseFailure();
		}
	}
	
	/**
	 * ＯＫ テキストの入ったダイアログを作成
	 * @param iconId アイコンリソース ID
	 * @param title タイトル
	 * @param message メッセージ
	 * @param positiveText ＯＫ テキスト
	 * @param positiveGameObject ＯＫ ゲームオブジェクト名
	 * @param positiveMethod ＯＫ イベントメソッド名
	 * @param positiveValue ＯＫ イベントに渡すパラメータ
	 * @param neutralText ニュートラル テキスト
	 * @param neutralGameObject ニュートラル ゲームオブジェクト名
	 * @param neutralMethod ニュートラル イベントメソッド名
	 * @param neutralValue ニュートラル イベントに渡すパラメータ
	 * @param negativeText ネガティブ テキスト
	 * @param negativeGameObject ネガティブ ゲームオブジェクト名
	 * @param negativeMethod ネガティブ イベントメソッド名
	 * @param negativeValue ネガティブ イベントに渡すパラメータ
	 */
	private AlertDialog createDialog(	int iconId, String title, String message,
										final String positiveText, final String positiveGameObject, final String positiveMethod, final String positiveValue,
										final String neutralText, final String neutralGameObject, final String neutralMethod, final String neutralValue,
										final String negativeText, final String negativeGameObject, final String negativeMethod, final String negativeValue)
	{
		if (UnityPlayer.currentActivity == null)
		{
			return null;
		}
		
		try
		{
			boolean isText = false;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
			builder.setCancelable(true);
			
			// Zero or a negative id means no icon.
			if (iconId > 0) builder.setIcon(iconId);
			if (title != null && title.length() > 0) builder.setTitle(title);
			if (message != null && message.length() > 0) builder.setMessage(message);
			
			if (positiveText != null && positiveText.length() > 0)
			{
				isText = true;
				builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						UnityPlayer.UnitySendMessage(positiveGameObject, positiveMethod, positiveValue);
						close();
					}
				});
			}
			
			if (neutralText != null && neutralText.length() > 0)
			{
				isText = true;
				builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						UnityPlayer.UnitySendMessage(neutralGameObject, neutralMethod, neutralValue);
						close();
					}
				});
			}
			
			if (negativeText != null && negativeText.length() > 0)
			{
				isText = true;
				builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						UnityPlayer.UnitySendMessage(negativeGameObject, negativeMethod, negativeValue);
						close();
					}
				});
			}
			
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					close();
				}
			});
			
			// A dialog without any button text is not created, which leaves the user a back-key
			// cancel as the only way out.
			return ((isText == true) ? builder.create() : null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 広告ビューをダイアログにセット
	 */
	protected void setViewInDialog(View view)
	{
		setViewInDialog(view, alertDialog);
	}
	
	/**
	 * 広告ビューをダイアログにセット
	 * @param view ビュー
	 * @param dialog ダイアログ
	 */
	private void setViewInDialog(View view, AlertDialog dialog)
	{
		// A null argument keeps the previously stored view rather than clearing it.
		if (view != null) this.view = view;
		
		if ((UnityPlayer.currentActivity == null) || (dialog == null))
		{
			return;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		
		// The content layout is moved into each new dialog; a dialog already showing keeps it.
		if ((parent == null) || (dialog.isShowing() == false))
		{
			parent = createParent();
			AdUtility.removeView(parent);
			dialog.setView(parent);
		}
		
		// Kept in a local because removeAd() empties the parent that may hold this view.
		View tempView = this.view;
		
		removeAd();
		
		if (tempView != null)
		{
			// Same black-then-restore sequence as the banner path, with layout params applied
			// after the view is added.
			int color = AdUtility.getViewBackgroundColor(tempView);
			tempView.setBackgroundColor(Color.BLACK);
			
			parent.addView(tempView);
			AdUtility.reloadView(parent);
			
			tempView.setBackgroundColor(color);
			tempView.setLayoutParams(params);
		}
	}
	
	/**
	 * 広告ビュー削除
	 */
	protected void removeView()
	{
		AdUtility.removeView(this.view);
		
		this.view = null;
		isLoaded = false;
	}
	
	/**
	 * 広告削除
	 */
	protected void removeAd()
	{
		// Without a parent, one is created holding the current view and then emptied at once.
		if (parent == null)
		{
			parent = createParent();
			parent.addView(this.view);
		}
		
		parent.removeAllViews();
		parent.removeAllViewsInLayout();
	}
	
	/**
	 * 親を作成
	 * @return 親
	 */
	private LinearLayout createParent()
	{
		if (parent != null)
		{
			return parent;
		}
		
		parent = new LinearLayout(UnityPlayer.currentActivity);
		parent.setLayoutParams(AdUtility.MATCH_WRAP);
		return parent; 
	}
	
	@Override
	public void onLoadSuccess()
	{
		super.onLoadSuccess();
		// Flag set after the Unity event; show() reads it to decide whether to attach the view.
		isLoaded = true;
	}
	
	/**
	 * 広告を読み込む
	 */
	protected abstract View loadCustom(String... params);
}
