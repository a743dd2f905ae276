/*
 * Static helpers shared by the ad classes. They build layouts on the current Unity activity,
 * detach views, forward messages to Unity, parse comma-separated key/value strings and convert
 * between dp and pixels. The two layout builders return null when no Unity activity is present.
 */
package com.beldavan.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdUtility {
	
	public static final String Split = "_";

	/**
	 * Each call creates a fresh full-screen RelativeLayout and adds it to the activity content, so
	 * repeated calls stack new layers instead of reusing one.
	 */
	public static RelativeLayout getRelativeLayout() {
		if (UnityPlayer.currentActivity == null) return null;
		RelativeLayout relativeLayout     = new RelativeLayout(UnityPlayer.currentActivity);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		UnityPlayer.currentActivity.addContentView(relativeLayout, param);
		return relativeLayout;
	}

	public static LinearLayout createMatchLinearLayout() {
		if (UnityPlayer.currentActivity == null) return null;
		LinearLayout resultLayout = new LinearLayout(UnityPlayer.currentActivity);
		// MATCH is one shared LayoutParams object, so every layout built here holds the same
		// instance, and a change made through one layout affects all of them.
		resultLayout.setLayoutParams(MATCH);
		resultLayout.setGravity(Gravity.CENTER);
		return resultLayout;
	}

	
	public static final LinearLayout.LayoutParams MATCH       = createLinearLayoutLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	public static final LinearLayout.LayoutParams WRAP        = createLinearLayoutLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams MATCH_WRAP  = createLinearLayoutLayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams WRAP_MATCH  = createLinearLayoutLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);

	/**
	 * Every preset above is built here with centred gravity.
	 */
	public static LinearLayout.LayoutParams createLinearLayoutLayoutParams(int width,int height) {
		LinearLayout.LayoutParams result = new LinearLayout.LayoutParams(width,height);
		result.gravity = Gravity.CENTER;
		return result;
	}

	
	/**
	 * Returns true when there is nothing to remove (a null view) and false when the view has no
	 * parent. The parent is cast to ViewGroup.
	 */
	public static boolean removeView(View view){ 
		if ( view == null ) return true;
		
		ViewGroup parent = (ViewGroup) view.getParent();
		if ( parent == null ) return false;
		parent.removeView(view);
		return true;
	}
	
	public static void unitySendMessage(String targetObjectName,String targetMethodName,String message) {
		if ( targetObjectName == null       ) return;
		if ( targetObjectName.length() <= 0 ) return;
		if ( targetMethodName == null       ) return;
		if ( targetMethodName.length() <= 0 ) return;
		// Any exception from the Unity bridge is swallowed, so a failed send is silent. Only the
		// object and method names are checked; the message is passed on as given.
		try {
			UnityPlayer.UnitySendMessage(targetObjectName,targetMethodName,message);
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Splits on commas and pairs the pieces. String.split drops trailing empty pieces, so "a,1,b,"
	 * yields three pieces, an odd count, and the result is null.
	 */
	public static Map<String, String> stringToMap(String arg) {
		if (arg == null       ) return null;
		if (arg.length() == 0 ) return null;
		String[] split = arg.split(",");
		return collectionToMap(split);
	}	
	
	
	/**
	 * Returns null for null, empty or odd-length input. Otherwise each even index is a key for the
	 * value after it; pairs with a null or empty side are skipped, and a repeated key keeps its
	 * last value. Example: [a,1,b,,c,3] gives {a=1,c=3}.
	 */
	public static Map<String, String> collectionToMap(String arg[]) {
		if ( arg == null            ) return null;
		if ( arg.length == 0        ) return null;
		if ( arg.length % 2 != 0    ) return null;
		Map<String, String> map = new HashMap<String, String>();
	    for (int i = 0; i < arg.length; i += 2 ){
	    	if (arg.length <= i+1                            ) break;
	    	if (arg[i]   == null                             ) continue;
	    	if (arg[i  ].length() == 0                       ) continue;
	    	if (arg[i+1] == null                             ) continue;
	    	if (arg[i+1].length() == 0                       ) continue;
	        map.put(arg[i], arg[i+1]);
	    }
		return map;
	}
	
	
	public static Boolean isNullEmpty(String arg) {
		if ( arg == null       ) return true;
		if ( arg.length() == 0 ) return true;
		return false;
	}
	

	/**
	 * Baseline density of 160 dots per inch, at which one dp equals one pixel.
	 */
	private static  float DPUNIT = 160.0f;
	
	public static float convertDpToPixel(float dp,Context context){
	    // The int densityDpi is divided by a float, so the ratio keeps its fraction. For example,
	    // 10 dp at 320 dpi gives 10 * 2.0 = 20 px.
	    float px = dp * ( context.getResources().getDisplayMetrics().densityDpi / DPUNIT );       
	    return px;
	}
	
	public static float convertPixelsToDp(float px,Context context){
	    float dp = px / ( context.getResources().getDisplayMetrics().densityDpi / DPUNIT );
	    return dp;
	}
	
	
	/**
	 * Uses the density scale rather than densityDpi and rounds by adding 0.5 before truncating.
	 * For example, 101 px at density 2.0 gives 50.5 + 0.5 = 51.
	 */
	public static int convertPixelToDp(int px,Context context){
		float scale = context.getResources().getDisplayMetrics().density;
		if ( scale == 0f ) return 0;
		return (int) ( (px) / scale + 0.5f);
	}

	public static int getViewBackgroundColor(View view) {
		if ( view == null ) return 0;
		// The cast requires the background to be a ColorDrawable or null; when there is no
		// background the result is 0.
		ColorDrawable viewColor = (ColorDrawable) view.getBackground();
		if ( viewColor == null ) return 0;
		return viewColor.getColor();
	}

	// Adds and removes a dummy child to force the group to lay out again
	public static void reloadView(ViewGroup viewGroup) {
		if ( viewGroup == null ) return;
	    View view = new View(UnityPlayer.currentActivity);
	    viewGroup.addView(view);
	    viewGroup.removeView(view);
	}
}
