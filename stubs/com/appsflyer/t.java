package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the attribution SDK's type t, holding the callback interface c that
 * AppsFlyerLib$1 implements: ˏ on failure, ˊ on success.
 */
public class t
{
	public interface c
	{
		void ˏ(String error);

		void ˊ(Map<String, String> attributionData);
	}
}
