/*
 * Asks the Play Store install referrer service how this app was installed and passes the answer to
 * Unity as one string. getReferrer opens a connection using Unity's current activity and returns
 * at once. The answer arrives later through the listener, which sends it to the named game object
 * and method. A successful read sends "referrerUrl,clickSeconds,installBeginSeconds"; every other
 * outcome sends an empty string.
 */
package com.beldavan.installreferrer;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

public class InstallReferrer {

	public static void getReferrer(final String objectName, final String methodName) {
		// Playストアへ接続する
		final InstallReferrerClient referrerClient =
				InstallReferrerClient.newBuilder(UnityPlayer.currentActivity).build();

		InstallReferrerStateListener listener = new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
                // Stays empty unless the OK branch reads the details, so response codes with no
                // case here, and any failure while reading, still reach Unity as an empty string.
                String result = "";
                switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                	Log.i("InstallReferrer", "OK");
                    // 接続成功
                    // すべてのサービスが利用できる
                	try {
                		ReferrerDetails response = referrerClient.getInstallReferrer();

                        String referrerUrl = response.getInstallReferrer();
                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                        long appInstallTime = response.getInstallBeginTimestampSeconds();

                        // For example, referrer "utm_source=ads", click at 100 and install begin
                        // at 160 gives "utm_source=ads,100,160".
                        result = referrerUrl + "," + referrerClickTime + "," + appInstallTime;
                	}
                	catch(Exception e) {
                		// 取得に失敗した場合は空文字を返す
                	}
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                	Log.i("InstallReferrer", "現在のPlay Storeアプリでは利用できないAPI");
                    // 接続成功
                    // このクライアントが返すレスポンスではAPIは非対応
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                	Log.i("InstallReferrer", "接続を確立できませんでした");
                    // 接続失敗
                    // この端末のGooglePlayがサービス非提供。もしくは一時的に断線中
                    break;
                }

                UnityPlayer.UnitySendMessage(objectName, methodName, result);
                // The answer is in: the connection is closed so no later disconnect reports again
                referrerClient.endConnection();
			}

			@Override
		    public void onInstallReferrerServiceDisconnected() {
		    	Log.i("InstallReferrer", "参照元サービスをインストールするための接続が失われた");
				// A lost connection also sends an empty string, so the Unity side sees the same
				// value as for a failed setup.
				UnityPlayer.UnitySendMessage(objectName, methodName, "");
		    }

		};

		referrerClient.startConnection(listener);
	}

}
