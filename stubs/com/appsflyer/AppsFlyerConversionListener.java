package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's listener type: what AppsFlyerLib$1 and the stand-in
 * AppsFlyerLib call on it.
 */
public interface AppsFlyerConversionListener
{
	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}
