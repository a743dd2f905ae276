/*
 * Receives the Play Store install-referrer broadcast, takes utm_source from its referrer extra and
 * saves it in the default shared preferences under "ReferrerType". Unity code reads or removes it
 * through the no-context overloads. After saving, onReceive starts a background AsyncTask that
 * POSTs referrerType=<value> to the URL in the app's "referrer.url" meta-data. goAsync keeps the
 * broadcast open until the task's onPostExecute finishes it.
 */
package com.beldavan.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerReceiver extends BroadcastReceiver {

	private static final String PREFS_KEY = "ReferrerType";

	/** The broadcast, kept open until the post is done so the process is not ended before it */
	private PendingResult pendingResult = null;

	public static String getReferrerType() {
		return getReferrerType(UnityPlayer.currentActivity, PREFS_KEY);
	}

	public static String getReferrerType(Context context, String prefsKey) {
		Log.i("ReferrerReceiver.onReceive", "getReferrerType : 0");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Log.i("ReferrerReceiver.onReceive", "getReferrerType : 1");
		// Returns an empty string when nothing has been saved, so callers never get null here.
		String referrerType = pref.getString(prefsKey, "");
		Log.i("ReferrerReceiver.onReceive", "getReferrerType : 2");
		Log.i("ReferrerReceiver.onReceive", "getReferrerType : " + referrerType);
		return referrerType;
	}

	public static void setReferrerType(Context context, String referrerType) {
		setReferrerType(context, PREFS_KEY, referrerType);
	}

	public static void setReferrerType(Context context, String prefsKey, String referrerType) {
		Log.i("ReferrerReceiver.onReceive", "setReferrerType : 0");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Log.i("ReferrerReceiver.onReceive", "setReferrerType : 1");
		SharedPreferences.Editor editor = pref.edit();
		Log.i("ReferrerReceiver.onReceive", "setReferrerType : 2");
		editor.putString(prefsKey, referrerType);
		Log.i("ReferrerReceiver.onReceive", "setReferrerType : 3");
		// commit writes before returning, so the value is stored even if the process ends soon
		// after onReceive.
		editor.commit();
		Log.i("ReferrerReceiver.onReceive", "setReferrerType : 4");
	}

	public static void removeReferrerType() {
		removeReferrerType(UnityPlayer.currentActivity, PREFS_KEY);
	}

	public static void removeReferrerType(Context context, String prefsKey) {
		Log.i("ReferrerReceiver.onReceive", "removeReferrerType : 0");
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Log.i("ReferrerReceiver.onReceive", "removeReferrerType : 2");
		SharedPreferences.Editor editor = pref.edit();
		Log.i("ReferrerReceiver.onReceive", "removeReferrerType : 3");
		editor.remove(prefsKey);
		Log.i("ReferrerReceiver.onReceive", "removeReferrerType : 4");
		editor.commit();
		Log.i("ReferrerReceiver.onReceive", "removeReferrerType : 5");
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("ReferrerReceiver.onReceive", "ReferrerReceiver.onReceive : 0");

		// Any other action is ignored.
		if(intent == null || !intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			return;
		}

		Log.i("ReferrerReceiver.onReceive", "ReferrerReceiver.onReceive : 1");

		String referrerType = getMetaData(intent, "referrer", "utm_source");

		// Without a utm_source, nothing is saved or sent.
		if(referrerType == null || referrerType.length() == 0) {
			return;
		}

		setReferrerType(context, referrerType);

		Log.i("ReferrerReceiver.onReceive", "ReferrerTypeを保存");

		// A missing "referrer.url" entry leaves null here. new URL then throws inside the task,
		// which prints the error and still finishes the broadcast.
		String referrerUrl = "";
		try {
			referrerUrl = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("referrer.url");
		}
		catch (PackageManager.NameNotFoundException e) {
			Log.i("ReferrerReceiver", e.getMessage());
		}

		try {
			NetworkOperation networkOperation = new NetworkOperation();
			networkOperation.execute(referrerUrl, "referrerType", referrerType);
			// goAsync comes after execute, but onPostExecute runs on the main thread, which stays
			// busy in onReceive until it returns, so pendingResult is set before finish is called.
			pendingResult = goAsync();
		}
		catch(Exception e) {
			Log.i("ReferrerReceiver", e.getMessage());
		}
	}

	private String getMetaData(Intent intent, String target, String key) {

		try {
			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 1");
			String referrer = intent.getStringExtra(target);
			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 2");

			if(referrer == null || referrer.length() == 0) {
				return null;
			}

			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 3");

			// The extra arrives URL-encoded, so it is decoded once before splitting. For example
			// "utm_source%3Dads%26utm_medium%3Dcpc" becomes "utm_source=ads&utm_medium=cpc", and
			// key utm_source yields "ads"; an absent key yields null.
			String decoded = URLDecoder.decode(referrer, "UTF-8");
			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 4");

			Map<String, String> queryMap = getQueryMap(decoded);
			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 5");
			if(queryMap == null) {
				return null;
			}

			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : 6");
			return queryMap.get(key);
		}
		catch (Exception e) {
			Log.i("ReferrerReceiver.getMetaData", "ReferrerReceiver.getMetaData : " + e.toString());
			return null;
		}
	}

	private Map<String, String> getQueryMap(String query) {
		if(query == null || query.length() <= 0) {
			return null;
		}

		// The query is split on & and then on =. A pair such as "k=" is skipped because split
		// drops trailing empty strings, "a=b=c" keeps "b", and a repeated key keeps its last
		// value.
		String[] params = query.split("&");
		if(params == null || params.length <= 0) {
			return null;
		}

		Map<String, String> ret = new HashMap<String, String>();
		for(String param : params) {
			String[] pair = param.split("=");
			if(pair != null && pair.length >= 2) {
				ret.put(pair[0], pair[1]);
			}
		}
		return ret;
	}

	private class NetworkOperation extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... params) {

			Log.i("ReferrerReceiver.onReceive.NetworkOperation.doInBackground", "ReferrerReceiver.onReceive.NetworkOperation.doInBackground : 1");

			// Expects the URL, the field name and the value, in that order.
			if(params == null || params.length < 3) {
				Log.i("ReferrerReceiver.onReceive.NetworkOperation.doInBackground", "ReferrerReceiver.onReceive.NetworkOperation.doInBackground : 2");
				return null;
			}

			HttpURLConnection connection = null;

			try {
			    URL url = new URL(params[0]);
			    connection = (HttpURLConnection)url.openConnection();
			    connection.setDoOutput(true);
			    connection.setRequestMethod("POST");
			    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());

			    StringBuilder postData = new StringBuilder();
			    // Name and value are form-encoded separately, so an & or = inside them cannot
			    // split the body.
			    postData.append(URLEncoder.encode(params[1], "UTF-8"))
			    		.append("=")
			    		.append(URLEncoder.encode(params[2], "UTF-8"));

			    outputStreamWriter.write(postData.toString());
			    outputStreamWriter.close();
			    connection.connect();

			    // Reading the response code sends the request and waits for the reply.
			    Log.i("ReferrerReceiver", "ReferrerReceiver : " + connection.getResponseCode());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			    if (connection != null)  {
			        // Disconnect runs after success and failure alike.
			        connection.disconnect();
			    }
			}
			return "";
		}

		@Override
		protected void onPostExecute(String s) {
			// This also runs when doInBackground returned null or caught an exception, so the
			// broadcast is finished in those cases too.
			pendingResult.finish();
		}
	}
}
