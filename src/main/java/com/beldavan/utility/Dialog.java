/*
 * Shows a native Android alert with up to three buttons on behalf of Unity scripts and routes each
 * button press back into the Unity scene as a UnitySendMessage call. The short show overload
 * forwards every argument to the long one. The long one checks for a live activity, then posts all
 * dialog building to the UI thread, because the caller may be on Unity's own thread. Each button
 * carries its own target object, method and string parameter, so positive, neutral and negative
 * presses can reach different handlers.
 */
package com.beldavan.utility;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class Dialog 
{
	public Dialog()
	{		
	}
	public void show(int icon,
					 String title,
					 String message,
					 String titlePositive,
					 String gameObjectPositive,
					 String methodPositive,
					 String parameterPositive,
					 String titleNeutral,
					 String gameObjectNeutral,
					 String methodNeutral,
					 String parameterNeutral,
					 String titleNegative,
					 String gameObjectNegative,
					 String methodNegative,
					 String parameterNegative)
	{
		// Passes an empty string as the tag; every other argument reaches the full overload
		// unchanged.
		this.show(icon, 
				  title, 
				  message, 
				  titlePositive, 
				  gameObjectPositive, 
				  methodPositive, 
				  parameterPositive, 
				  titleNeutral, 
				  gameObjectNeutral, 
				  methodNeutral, 
				  parameterNeutral, 
				  titleNegative, 
				  gameObjectNegative, 
				  methodNegative, 
				  parameterNegative, 
				  "");
	}
	public void show(final int icon,
					 final String title,
					 final String message,
					 final String titlePositive,
					 final String gameObjectPositive,
					 final String methodPositive,
					 final String parameterPositive,
					 final String titleNeutral,
					 final String gameObjectNeutral,
					 final String methodNeutral,
					 final String parameterNeutral,
					 final String titleNegative,
					 final String gameObjectNegative,
					 final String methodNegative,
					 final String parameterNegative,
					 final String tag)
	{
		//========================================
		//	팝업창 Show
		//========================================	
		if(UnityPlayer.currentActivity == null)
		{
			// With no activity there is nothing to attach a dialog to, so the call does nothing
			// and no message ever reaches Unity.
			return;
		}
		try
		{
			// The builder and dialog are created inside the posted Runnable. The surrounding catch
			// only sees errors from posting it, not errors from the Runnable's later run on the UI
			// thread.
			UnityPlayer.currentActivity.runOnUiThread 
			(
				new Runnable()
				{
					@Override
					public void run() 
					{
						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
						// 버튼이 하나라도 있을 때만 표시
						boolean show = false;
						
						// The back key or an outside touch dismisses the dialog. No cancel
						// listener is set, so such a dismissal sends nothing to Unity.
						builder.setCancelable(true);	
						
						// An icon of 0 or below means no icon is set.
						if(icon > 0)
						{
							builder.setIcon(icon);
						}
						if(title != null && title.length() > 0)
						{
							builder.setTitle(title);
						}	
						if(message != null && message.length() > 0)
						{
							builder.setMessage(message);
						}
										
						// A button is added only when its title is non-null and non-empty. Its
						// click handler captures that button's three final target strings.
						if(titlePositive != null && titlePositive.length() > 0)
						{
							builder.setPositiveButton
							(
								titlePositive, 
								
								new DialogInterface.OnClickListener()
								{
									@Override
						    		public void onClick(DialogInterface dialog, int whichButton)
						    		{    										    	
						    			UnityPlayer.UnitySendMessage
						    			(
					    					gameObjectPositive, 
					    					methodPositive, 
					    					parameterPositive
					    				);
									}
								}
							);
							show = true;
						}
						if(titleNeutral != null && titleNeutral.length() > 0)
						{
							builder.setNeutralButton
							(
								titleNeutral, 
								
								new DialogInterface.OnClickListener()
								{
									@Override
						    		public void onClick(DialogInterface dialog, int whichButton)
						    		{    										    	
						    			UnityPlayer.UnitySendMessage
						    			(
					    					gameObjectNeutral, 
					    					methodNeutral, 
					    					parameterNeutral
					    				);
									}
								}
							);
							show = true;
						}							
						if(titleNegative != null && titleNegative.length() > 0)
						{
							builder.setNegativeButton
							(
								titleNegative, 
								
								new DialogInterface.OnClickListener()
								{
									@Override
						    		public void onClick(DialogInterface dialog, int whichButton)
						    		{    										    	
						    			UnityPlayer.UnitySendMessage
						    			(
					    					gameObjectNegative, 
					    					methodNegative, 
					    					parameterNegative
					    				);
									}
								}
							);
							show = true;
						}	
						
						// For example, with all three button titles empty the builder is dropped
						// and nothing appears, even when a title and message are set.
						if(show == true)
						{
							builder.create().show();
						}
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
