/*
 * Checks InstallReferrer.getReferrer, which sends Unity one message to the given object and
 * method. The argument is empty when the store package is not installed. When the store's
 * install-referrer service answers the bind, it is the referrer string and two timestamps joined
 * by commas.
 */
package com.beldavan.installreferrer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.beldavan.UnityHost;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest
{
	@Test
	public void withoutPlayStoreUnityGetsEmpty()
	{
		UnityHost.start();

		// With nothing installed, the reply is sent at once and is empty.
		InstallReferrer.getReferrer("Boot", "OnReferrer");

		assertEquals(Arrays.asList("Boot.OnReferrer()"), UnityHost.messages());
	}

	@Test
	public void playStoreServiceAnswersWithTheReferrerDetails() throws Exception
	{
		Activity activity = UnityHost.start();
		// An installed Play Store whose install-referrer service is the stand-in
		PackageInfo vending = new PackageInfo();
		vending.packageName = "com.android.vending";
		vending.versionCode = 80837300;
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(vending);
		ComponentName service = new ComponentName(vending.packageName, GetInstallReferrerService.class.getName());
		packages.addServiceIfNotPresent(service);
		String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
		// The service is found through this bind action, so the filter must be registered for the
		// package manager to resolve the intent.
		packages.addIntentFilterForService(service, new IntentFilter(action));
		Intent bind = new Intent(action).setComponent(service);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, service,
				new GetInstallReferrerService("utm_source=newsletter", 1700000000L, 1700000100L));
		// As on a device, unbinding reports no disconnect
		shadowOf(activity.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);

		InstallReferrer.getReferrer("Boot", "OnReferrer");

		// The three values given to the service come back in order, with the numbers in decimal.
		assertEquals(Arrays.asList("Boot.OnReferrer(utm_source=newsletter,1700000000,1700000100)"), UnityHost.messages());
	}
}
