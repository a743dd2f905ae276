package com.beldavan.ad;

import android.view.View;

/**
 * 通常ダイアログ クラス
 */
public class AdDialogNormal extends AdDialogBase
{
	/**
	 * 広告を読み込み : 基底クラスでの処理内容を上書きしています。
	 */
	@Override
	protected View loadCustom(String... params)
	{
		// NOTE : 読込なし
		return null;
	}
}
