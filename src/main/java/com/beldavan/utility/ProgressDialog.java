/*
 * Keeps at most one blocking progress dialog on screen for Unity callers, held in a static field
 * shared by all instances. show and close each post their work to the UI thread, so they run there
 * in the order they were called. delete is the single place that tears the dialog down and clears
 * the field.
 */
package com.beldavan.utility;

import com.unity3d.player.UnityPlayer;

public class ProgressDialog 
{
	private static android.app.ProgressDialog p_ProgressDialog;

	public ProgressDialog()
	{
	}

	public void show(final int icon,
			  		 final String title,
			  		 final String message)
	{
		//========================================
		//	팝업창 Show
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
						// A dialog from an earlier show is removed first, so repeated shows
						// replace it rather than stack.
						if(p_ProgressDialog != null)
						{
							delete();
						}
						
						p_ProgressDialog = new android.app.ProgressDialog(UnityPlayer.currentActivity);
						// The user cannot dismiss it; only close removes it.
						p_ProgressDialog.setCancelable(false);
						
						if(icon > 0)
						{
							p_ProgressDialog.setIcon(icon);
						}

						if(title != null && title.length() > 0)
						{
							p_ProgressDialog.setTitle(title);
						}
						
						if(message != null && message.length() > 0)
						{
							p_ProgressDialog.setMessage(message);
						}
						p_ProgressDialog.show();
					}
				}
			);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}	
	
	public void close()
	{
		//========================================
		//	팝업창 Close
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
						delete();	
					}
				}
			);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}	
	
	private void delete()
	{
		if(p_ProgressDialog == null)
		{
			return;
		}
		// Cancels, then dismisses, then nulls the field so a later close or show sees no dialog.
		p_ProgressDialog.cancel();	
		p_ProgressDialog.dismiss();	
		p_ProgressDialog = null;
	}
}
