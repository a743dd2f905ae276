/*
 * Checks ReferrerReceiver. An install-referrer broadcast with a URL-encoded utm_source stores that
 * source and posts it as referrerType to the server named by the "referrer.url" manifest
 * meta-data. Other actions, or a missing source, store nothing. The static setter and remover
 * change the stored value directly.
 */
package com.beldavan.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.beldavan.UnityHost;
import com.beldavan.server.ReferrerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest
{
	private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

	private Activity activity;
	private ReferrerServer server;

	@Before
	public void setUp() throws Exception
	{
		activity = UnityHost.start();
		// This local server listens at the manifest's referrer URL and records each posted body;
		// tearDown stops it after every test.
		server = new ReferrerServer(activity.getPackageManager()
				.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("referrer.url"));
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private static Intent referrer(String action, String referrer)
	{
		return new Intent(action).putExtra("referrer", referrer);
	}

	@Test
	public void playStoreBroadcastStoresAndPostsTheSource() throws Exception
	{
		// The extra is URL-encoded: %3D is = and %26 is &, so utm_source reads newsletter.
		activity.sendBroadcast(referrer(INSTALL_REFERRER, "utm_source%3Dnewsletter%26utm_medium%3Demail")
				.setPackage(activity.getPackageName()));
		UnityHost.messages();

		assertEquals("newsletter", ReferrerReceiver.getReferrerType());
		// The post happens after onReceive has returned, so the test waits until the server has
		// recorded it.
		UnityHost.waitUntil(() -> !server.getPosted().isEmpty());
		assertEquals(Arrays.asList("referrerType=newsletter"), server.getPosted());
	}

	@Test
	public void otherActionOrNoSourceStoresNothing()
	{
		ReferrerReceiver receiver = new ReferrerReceiver();

		receiver.onReceive(activity, referrer("com.example.OTHER", "utm_source%3Dnewsletter"));
		receiver.onReceive(activity, referrer(INSTALL_REFERRER, "utm_medium%3Demail"));
		receiver.onReceive(activity, new Intent(INSTALL_REFERRER));

		// When no type is stored, it reads as an empty string, not null.
		assertEquals("", ReferrerReceiver.getReferrerType());
		assertTrue(server.getPosted().isEmpty());
	}

	@Test
	public void setAndRemoveChangeTheStoredType()
	{
		ReferrerReceiver.setReferrerType(activity, "banner");
		assertEquals("banner", ReferrerReceiver.getReferrerType());

		ReferrerReceiver.removeReferrerType();
		assertEquals("", ReferrerReceiver.getReferrerType());
	}
}
