/*
 * Checks Screen's full-size string and its forwarding of system UI flags to the activity's decor
 * view.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.beldavan.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest
{
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void fullScreenSizeIsTheRealDisplaySize()
	{
		UnityHost.start();

		// 360 by 640 dp at the xxhdpi factor of 3 gives 1080 by 1920 px, joined with an
		// underscore.
		assertEquals("1080_1920", Screen.getFullScreenSize());
		assertEquals("", Screen.PointToString(null));
	}

	@Test
	public void systemUiVisibilityGoesToTheDecorView()
	{
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

		Activity activity = UnityHost.start();

		Screen.setSystemUiVisibility(flags);
		// The flags are applied on the main thread, so messages() runs that work first.
		UnityHost.messages();

		assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility());
	}
}
