import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldavan.UnityHost;
import com.beldavan.ad.CrossFieldInterstitial;
import com.beldavan.utility.Dialog;
import com.beldavan.utility.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays a Unity script against the plug-in: a native dialog whose OK is pressed, the screen size,
 * and a cross-promotion interstitial loaded and shown; prints what came back to Unity.
 * Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	@Test
	public void play() throws Exception
	{
		// Sets UnityPlayer.currentActivity and clears earlier messages, so it must run before
		// anything else here.
		UnityHost.start();

		// Three button groups of text, gameObject, method and message follow the title and text;
		// the empty middle group gives no neutral button.
		new Dialog().show(0, "Hello", "From the plug-in",
				"OK", "Menu", "OnDialogOk", "ok", "", "", "", "", "Cancel", "Menu", "OnDialogCancel", "cancel");
		// Runs the main-thread work that builds the dialog, so getLatestDialog finds it.
		UnityHost.messages();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		System.out.println("Screen.getFullScreenSize() = " + Screen.getFullScreenSize());

		CrossFieldInterstitial interstitial = new CrossFieldInterstitial();
		interstitial.load("Promo", "promo1", false, false, 0f, 5f, "http://example.com/promo");
		// Loading ends on another thread, so show waits until the success has reached Unity.
		UnityHost.waitFor("Promo.OnLoadSuccess(promo1)");
		interstitial.show(false, 0f, 5f);

		for (String message : UnityHost.waitFor("Promo.OnCloseSuccess(promo1)"))
		{
			System.out.println("UnitySendMessage " + message);
		}
	}
}
