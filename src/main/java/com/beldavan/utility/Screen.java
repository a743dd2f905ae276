/*
 * Reports the physical screen size and sets system UI visibility flags for Unity callers.
 * getFullScreenSize picks a way to read the full display size by platform level and formats it
 * through PointToString as width_height. setSystemUiVisibility applies the flags on the UI thread
 * and logs numbered steps as it goes.
 */
package com.beldavan.utility;

import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class Screen 
{
	public Screen()
	{
	}
	@SuppressWarnings("deprecation")
	public static String getFullScreenSize() 
	{
		//========================================
		//	현재 Activity 확인
		//========================================
		if(UnityPlayer.currentActivity == null)
		{
			return "";
		}
		
		//========================================
		//	전체화면 픽셀 사이즈
		//========================================
		Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();

		Point fullScreenSize = new Point(0, 0);
		
		// From API 17, getRealSize gives the size including system bars. API 13 to 16 reach
		// getRawWidth and getRawHeight through reflection. Older levels get an empty string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) 
		{
	        display.getRealSize(fullScreenSize);
	        return PointToString(fullScreenSize);
	    } 
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) 
		{
	        Method mGetRawW;
	        Method mGetRawH;
	        
			try 
			{
				mGetRawW = Display.class.getMethod("getRawWidth");
		        mGetRawH = Display.class.getMethod("getRawHeight");
		        fullScreenSize.set
		        (
	        		(Integer)mGetRawW.invoke(display), 
	        		(Integer)mGetRawH.invoke(display)
	        	);
		        // If reflection fails, the exception is printed and control falls to the final
		        // return, so the caller gets an empty string rather than a partial size.
		        return PointToString(fullScreenSize);
			} 
			catch (Exception exception) 
			{
				exception.printStackTrace();
			}
	    } 
		else 
	    {
	    	return "";
	    }
		return "";
	}
	public static String PointToString(Point point)
	{
		if(point == null)
		{
			return "";
		}
		// A point of 1080 by 1920 becomes "1080_1920"; a null point gives an empty string.
		return point.x + "_" +  point.y;
	}
	public static void setSystemUiVisibility(final int visibility)
	{
		Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility.visibility : " + visibility);
		Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility : 1");
		
		if(UnityPlayer.currentActivity == null)
		{
			return;
		}
		Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility : 2");
		try
		{
			// The decor view change is posted to the UI thread, where views are changed. The log
			// messages numbered 3 to 5 show how far the Runnable got.
			UnityPlayer.currentActivity.runOnUiThread 
			(
				new Runnable()
				{
					@Override
					public void run() 
					{
						Window window = UnityPlayer.currentActivity.getWindow();
						Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility : 3");
						View view = window.getDecorView();
						Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility : 4");
						view.setSystemUiVisibility(visibility);
						Log.i("com.beldavan.utility.Screen.setSystemUiVisibility", "com.beldavan.utility.Screen.setSystemUiVisibility : 5");
					}
				}
			);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
