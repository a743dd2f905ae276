/*
 * Opens a URL in another app on behalf of Unity and reports the outcome back to a named Unity
 * object. open packs the URL and the callback target into an intent and starts this class as a
 * separate activity. onCreate unpacks them and launches a view intent for a result;
 * onActivityResult then sends the result code as a string to the target and finishes. The three
 * key constants tie open's extras to onCreate's reads, so they must stay in step.
 */
package com.beldavan.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UrlScheme extends Activity
{
	private final static String URL 						= "com.beldavan.utility.UrlScheme.open.url";
	private final static String GAME_OBJECT 				= "com.beldavan.utility.UrlScheme.open.gameObject";
	private final static String METHOD 						= "com.beldavan.utility.UrlScheme.open.method";
	/**
	 * Request code of the view intent, kept so onActivityResult can recognise its own result; it
	 * is reset to 0 on finish.
	 */
	private int requestCode 								= 0;
	private String url                                      = "";
	private String gameObject 								= "";
	private String method            						= "";
	public UrlScheme() 
	{
	}
	public static void open(final String url,
							final String gameObjectName, 
							final String method)
	{
		//========================================
		//	Open
		//========================================
		if(UnityPlayer.currentActivity == null)
		{
			return;
		}
		try
		{
			UnityPlayer.currentActivity.runOnUiThread 
			(
				new Runnable()
				{
					@Override
					public void run() 
					{
						Log.d("UrlScheme", "UrlScheme : Open");
						
						// The extras are the only channel into the new activity instance, because
						// open is static and the fields belong to the instance that onCreate runs
						// on.
						Intent intent = new Intent(UnityPlayer.currentActivity, UrlScheme.class);
						intent.putExtra(URL, url);
						intent.putExtra(GAME_OBJECT, gameObjectName);
						intent.putExtra(METHOD, method);
						UnityPlayer.currentActivity.startActivity(intent);
					}
				}
			);
		}
		catch(Exception exception)
		{
			Log.e("UrlScheme", "UrlScheme.Open : error");
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		//========================================
		//	Value 지정
		//========================================
		Log.d("UrlScheme", "UrlScheme : onCreate");
		
		Bundle bundle = this.getIntent().getExtras();

		this.url 		= bundle.getString(URL);
		this.gameObject	= bundle.getString(GAME_OBJECT);
		this.method 	= bundle.getString(METHOD);
		
		//========================================
		//	Open
		//========================================
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(this.url));
	    
	    // The cast keeps the low 32 bits of the clock, which can be negative. A negative request
	    // code asks for no result, so it is flipped; for example, -5 becomes 5.
	    this.requestCode = (int) (System.currentTimeMillis());
		if(this.requestCode < 0)
		{
			this.requestCode = this.requestCode * -1;
		}
		
		try
		{
			this.startActivityForResult(intent, this.requestCode);
		}
		catch(ActivityNotFoundException exception)
		{
			// No app opens the URL: Unity gets the cancelled result code and the activity finishes.
			this.onActivityResult(this.requestCode, Activity.RESULT_CANCELED, null);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		//========================================
		//	onActivityResult
		//========================================
		Log.d("UrlScheme", "UrlScheme.onActivityResult");
		Log.d("UrlScheme", "UrlScheme.onActivityResult.resultCode : " + resultCode);
		
		// Only a matching code reaches Unity. The result code goes as text, so
		// Activity.RESULT_CANCELED arrives as "0".
		if(this.requestCode == requestCode)
		{
			Log.d("UrlScheme", "UrlScheme : this.requestCode == requestCode");
			Log.d("UrlScheme", "UrlScheme : gameObject : " + this.gameObject);
			Log.d("UrlScheme", "UrlScheme : method : " + this.method);
			UnityPlayer.UnitySendMessage
			(
				this.gameObject,
				this.method,
				String.valueOf(resultCode)
			);
		}
		else
		{
			Log.d("UrlScheme", "UrlScheme : this.requestCode != requestCode");
		}
		
		//========================================
		//	정리
		//========================================	
		Log.d("UrlScheme", "UrlScheme : finish");
		// The fields are cleared and the activity finishes whether or not the code matched, so
		// each open gives at most one callback.
		this.url 		= "";
		this.gameObject = "";
		this.method 	= "";
		this.requestCode = 0;
		
		this.finish();
	}
}
