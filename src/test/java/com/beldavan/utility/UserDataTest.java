/*
 * Checks UserData's static lookups against Robolectric's fakes. These cover device and network
 * facts set on the telephony and Wi-Fi shadows, and the advertising id queried off the main
 * thread. They also cover app facts from the test manifest, installed-app matching, the save
 * directory and generated id file under external storage, and the database path.
 */
package com.beldavan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.beldavan.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.FutureTask;

/**
 * The ja-rJP qualifier gives a Japanese locale with region JP, the source of getCountryCode's
 * "JP". This is separate from the lowercase "jp" set on the SIM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class UserDataTest
{
	private Activity activity;

	@Before
	public void setUp()
	{
		// Each test starts the Unity host first, since UserData's methods take no context
		// argument.
		activity = UnityHost.start();
	}

	@Test
	public void deviceFacts()
	{
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("jp");
		shadowOf(telephony).setDeviceId("356938035643809");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		assertEquals(Build.MODEL, UserData.getDeviceModel());
		assertEquals("JP", UserData.getCountryCode());
		assertEquals("jp", UserData.getCountryCodeSim());
		assertEquals("aa:bb:cc:dd:ee:ff", UserData.getMacAddress());
		assertEquals("356938035643809", UserData.getDeviceId());
		// With the permission withdrawn, the telephony shadow refuses the device id, and UserData
		// answers null instead of passing the failure on.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertNull(UserData.getDeviceId());
	}

	@Test
	public void advertisingIdIsNullWithoutPlayServices() throws Exception
	{
		// Unity asks from its own thread; the real client then finds no Play services here
		FutureTask<String> query = new FutureTask<String>(UserData::getAdvertisingId);
		new Thread(query).start();
		// get() blocks until the task ends and rethrows anything it threw, so a failure on the
		// other thread still fails the test.
		assertNull(query.get());
	}

	@Test
	public void appFactsComeFromTheManifest()
	{
		assertEquals("com.beldavan.numberplace", UserData.getPackageName());
		assertEquals(1, UserData.getVersionCode());
		assertEquals("1.0", UserData.getVersionName());
	}

	@Test
	public void installedAppLookupIgnoresCase()
	{
		assertTrue(UserData.isExistApplicationFromApplicationName("numberplace"));
		assertFalse(UserData.isExistApplicationFromApplicationName("Sudoku"));
		// An empty name matches no installed app, and the same holds for an empty package below.
		assertFalse(UserData.isExistApplicationFromApplicationName(""));
		// Mixed case still matches the installed com.beldavan.numberplace.
		assertTrue(UserData.isExistApplicationFromPackageName("COM.BELDAVAN.NumberPlace"));
		assertFalse(UserData.isExistApplicationFromPackageName("com.beldavan.sudoku"));
		assertFalse(UserData.isExistApplicationFromPackageName(""));
	}

	@Test
	public void generatedIdIsReadFromTheSaveDirectory() throws Exception
	{
		String root = Environment.getExternalStorageDirectory().getPath();
		// The save directory is the external storage root, then CrossField, then the package name,
		// ending in a slash.
		String directory = root + "/CrossField/com.beldavan.numberplace/";
		assertEquals(root, UserData.getExternalStorageDirectory());
		assertEquals(directory, UserData.getSaveStorageDirectory());
		assertEquals(directory + "GenerateId.txt", UserData.getGenerateIdFilePath());
		// Before the file exists, the id is the empty string, not null.
		assertEquals("", UserData.getGenerateId());

		new File(directory).mkdirs();
		FileWriter writer = new FileWriter(UserData.getGenerateIdFilePath());
		writer.write("id-0001\n");
		writer.close();

		// The file's content comes back unchanged, with its trailing newline included.
		assertEquals("id-0001\n", UserData.getGenerateId());
	}

	@Test
	public void databasePathIsTheContextsOwn()
	{
		// save.db is only a name, and the full path comes from the activity's own database
		// directory.
		assertEquals(activity.getDatabasePath("save.db").getPath(), UserData.getDatabasesDirectory("save.db"));
	}
}
