package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

/**
 * Stand-in for the Play Store's install-referrer service, which isn't on this machine: the binder
 * that the install-referrer library binds to, answering its request with the referrer details
 * that its creator gives it, and nothing of its own.
 */
public class GetInstallReferrerService extends IGetInstallReferrerService.Stub
{
	private final Bundle details = new Bundle();

	public GetInstallReferrerService(String referrer, long clickSeconds, long installSeconds)
	{
		details.putString("install_referrer", referrer);
		details.putLong("referrer_click_timestamp_seconds", clickSeconds);
		details.putLong("install_begin_timestamp_seconds", installSeconds);
	}

	@Override
	public Bundle a(Bundle request)
	{
		return details;
	}
}
