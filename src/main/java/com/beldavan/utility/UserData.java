/*
 * Gathers device, locale, package and storage facts for Unity scripts as static calls that read
 * from UnityPlayer.currentActivity or a passed Context. Most lookups catch their failures and
 * return null, -1, false or an empty string instead of throwing. The storage calls build on each
 * other: getSaveStorageDirectory makes a per-package folder path under external storage,
 * getGenerateIdFilePath appends a file name to it, and getGenerateId reads that file's text. The
 * no-argument overloads pass the current activity to their Context versions.
 */
package com.beldavan.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class UserData
{
	/** Folder under the external storage root that holds this maker's app folders */
	private static final String SAVE_DIRECTORY_NAME = "CrossField";
	
	//========================================
	//	AdvertisingId
	//========================================
	public static String getAdvertisingId()
	{
		if(UnityPlayer.currentActivity == null)
    	{
    		return null;
    	}
		String  resultAdvertisingId = null;
		AdvertisingIdClient.Info info;
		try
		{
	        // This call blocks while it queries Google Play services. The library throws
	        // IllegalStateException when called on the main thread, which is caught here and turns
	        // into null.
	        info = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
		}
		catch(IOException exceptionIo)
		{
			info = null;
		}
		catch(GooglePlayServicesNotAvailableException exceptionGooglePlayServicesNotAvailable)
		{
			info = null;
		}
		catch(IllegalStateException exceptionIllegalState)
		{
			exceptionIllegalState.printStackTrace();
			info = null;
		}
		catch(GooglePlayServicesRepairableException exceptionGooglePlayServicesRepairable)
		{
			exceptionGooglePlayServicesRepairable.printStackTrace();
			info = null;
		}
		// Any of the caught failures leaves info null, so callers get null rather than an
		// exception.
		if(info == null)
		{
			return null;
		}
        resultAdvertisingId = info.getId();

        return resultAdvertisingId;
	}
	
	//========================================
	//	Device Id
	//========================================
	public static String getDeviceId() 
	{
		String resultDeviceId = null;
		try 
		{
			// With no activity, no telephony service or no permission, the exception lands in the
			// catch and the result is null.
			TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			resultDeviceId 	= telephonyManager.getDeviceId();
			return resultDeviceId;
		}
		catch(Exception exception) 
		{
			return null;
		}
	}
	public static String getMacAddress() 
	{
		String resultMacAddress = null;
		try 
		{
			// Follows the same pattern as getDeviceId: a missing activity or service ends in the
			// catch and null, and a null address from the connection info is also returned as
			// null.
			WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			
			resultMacAddress 	= wifiInfo.getMacAddress();
			if(resultMacAddress == null)
			{
				return null;
			}
		}
		catch(Exception exception) 
		{
			return null;
		}
		
		return resultMacAddress;
	}
	public static String getDeviceModel()
	{
		String resultDeviceModel = null;
		try
		{
			resultDeviceModel = Build.MODEL;
			
			return resultDeviceModel;
		}
		catch(Exception exception) 
		{
			return null;
		}
	}
	
	//========================================
	//	Country
	//========================================
	public static String getCountryCode() 
	{
		String resultCountryCode = null;
		try
		{
			// Uses the configuration locale's country, such as "US" for an en_US locale, not the
			// SIM. An empty string comes back when the locale names no country.
			resultCountryCode = UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
			return resultCountryCode;
		}
		catch(Exception exception) 
		{
			return null;
		}
	}
	public static String getCountryCodeSim() 
	{
		//========================================
		//	현재 Activity 확인
		//========================================		
		if(UnityPlayer.currentActivity == null)
		{
			return null;
		}
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager == null)
			{
				return null;
			}
			// Returns the SIM's ISO country code as reported by the telephony service, independent
			// of the locale that getCountryCode reads.
			return telephonyManager.getSimCountryIso();
		}
		catch(Exception exception) 
		{
			return null;
		}
	}
	
	//========================================
	//	Package Name, Code, Version
	//========================================
	public static String getPackageName()
	{
		String resultPackageName = null;
		try
		{
			resultPackageName = UnityPlayer.currentActivity.getPackageName();
			return resultPackageName;
		}
		catch(Exception exception) 
		{
			return null;
		}
	}
	public static int getVersionCode()
	{
		try
		{
			// Only NameNotFoundException is caught, and it gives -1; other exceptions reach the
			// caller.
			return UnityPlayer.currentActivity.getPackageManager().getPackageInfo
			(
				UnityPlayer.currentActivity.getPackageName(), 
				PackageManager.GET_ACTIVITIES
			).versionCode;
		}
		catch(PackageManager.NameNotFoundException exceptionNameNotFound) 
		{
			exceptionNameNotFound.printStackTrace();
			return -1;
		}
	}
	public static String getVersionName()
	{
		try
		{
			// Same lookup as getVersionCode, but a missing package gives null instead of -1.
			return UnityPlayer.currentActivity.getPackageManager().getPackageInfo
			(
				UnityPlayer.currentActivity.getPackageName(), 
				PackageManager.GET_ACTIVITIES
			).versionName;
		}
		catch(PackageManager.NameNotFoundException exceptionNameNotFound) 
		{
			exceptionNameNotFound.printStackTrace();
			return null;
		}
	}
	
	//========================================
	//	Application
	//========================================
	public static boolean isExistApplicationFromApplicationName
	(
		String applicationName
	)
	{
		//========================================
		//	파라미터 검증
		//========================================
		if(UnityPlayer.currentActivity == null)
		{
			return false;
		}
		if(applicationName == null || applicationName.length() <= 0)
		{
			return false;
		}
		
		//========================================
		//	애플리케이션 패키지 조회
		//========================================	
		List<ApplicationInfo> applicationInfoList = null;
		String lowerApplicationName;
		
		// Application List를 추출
		PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
		// Matching is by the user-visible label loaded for each installed application, so the name
		// must equal a label as shown, not a package name.
		applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if(applicationInfoList == null || applicationInfoList.size() <= 0)
		{
			return false;
		}
		
		// Application List에서 검색 대상 Application을 검색
		lowerApplicationName = applicationName.toLowerCase(Locale.ENGLISH);
		for(int index = 0, indexSize = applicationInfoList.size(); index < indexSize; ++index)
		{
			if(applicationInfoList.get(index) == null)
			{
				continue;
			}
			String appLabel = applicationInfoList.get(index).loadLabel(packageManager).toString();
			if(appLabel == null)
			{
				continue;
			}
			
			// Both sides are already lowercased, and equalsIgnoreCase ignores case as well, so
			// "maps" matches a label "Maps". The first match returns true.
			if(appLabel.toLowerCase(Locale.ENGLISH).equalsIgnoreCase(lowerApplicationName) == true)
			{
				// 검색 성공
				return true;
			}
		}
		
		// 검색 실패
		return false;
	}
	public static boolean isExistApplicationFromPackageName
	(
		String packageName
	)
	{
		//========================================
		//	파라미터 검증
		//========================================
		if(UnityPlayer.currentActivity == null)
		{
			return false;
		}
		if(packageName == null || packageName.length() <= 0)
		{
			return false;
		}
		
		//========================================
		//	애플리케이션 패키지 조회
		//========================================	
		List<ApplicationInfo> applicationInfoList = null;
		String lowerPackageName;
		
		// Application List를 추출
		applicationInfoList = UnityPlayer.currentActivity.getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);
		if(applicationInfoList == null || applicationInfoList.size() <= 0)
		{
			return false;
		}
		
		// Application List에서 검색 대상 Application을 검색
		lowerPackageName = packageName.toLowerCase(Locale.ENGLISH);
		for(int index = 0, indexSize = applicationInfoList.size(); index < indexSize; ++index)
		{
			if(applicationInfoList.get(index) == null)
			{
				continue;
			}
			String appPackageName = applicationInfoList.get(index).packageName;
			if(appPackageName == null)
			{
				continue;
			}
			
			// Each installed application's packageName is compared ignoring case, so
			// "COM.EXAMPLE.APP" matches "com.example.app".
			if(appPackageName.toLowerCase(Locale.ENGLISH).equalsIgnoreCase(lowerPackageName) == true)
			{
				// 검색 성공
				return true;
			}
		}
		
		// 검색 실패
		return false;
	}
	
	//========================================
	//	쓰기 디렉토리 위치 및 Generate Id
	//========================================
	public static String getExternalStorageDirectory()
	{
		String resultExternalStorage = "";
		// Below API 9, an empty string is returned instead of a path.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			return resultExternalStorage;
		}
		resultExternalStorage 	= Environment.getExternalStorageDirectory().getPath();
		return resultExternalStorage;
	}
	public static String getSaveStorageDirectory()
	{
		return UserData.getSaveStorageDirectory(UnityPlayer.currentActivity);
	}
	public static String getSaveStorageDirectory(Context context)
	{
		String resultSaveDirectory = "";
		String packageName;
		
		if(context == null)
		{
			return "";
		}
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			return "";
		}
		resultSaveDirectory = Environment.getExternalStorageDirectory().getPath();
		packageName			= context.getPackageName();
		
		// Any empty part gives an empty string, so callers never get a path with a missing
		// segment.
		if
		(
			resultSaveDirectory == null 		|| resultSaveDirectory.length() <= 0 	||
			SAVE_DIRECTORY_NAME == null || SAVE_DIRECTORY_NAME.length() <= 0	||
			packageName == null 		|| packageName.length() <= 0
		)
		{
			return "";
		}
		// For root /storage/emulated/0 and package com.example.game, this gives
		// /storage/emulated/0/CrossField/com.example.game/. The trailing separator lets
		// getGenerateIdFilePath append a bare file name.
		resultSaveDirectory = resultSaveDirectory + File.separator + SAVE_DIRECTORY_NAME + File.separator + packageName + File.separator;
		return resultSaveDirectory;
	}
	public static String getGenerateIdFilePath()
	{
		return UserData.getGenerateIdFilePath(UnityPlayer.currentActivity);
	}
	public static String getGenerateIdFilePath(Context context)
	{
		String resultPath = "";
		
		resultPath = UserData.getSaveStorageDirectory(context);
		// When the directory lookup yields "", the result is the bare relative name
		// GenerateId.txt.
		resultPath = resultPath + "GenerateId.txt";
		return resultPath;
	}	
	public static String getGenerateId()
	{
		return UserData.getGenerateId(UnityPlayer.currentActivity);
	}
	public static String getGenerateId(Context context)
	{
		String resultGenerateId = "";
		
		try
		{
			String pathGenerateIdFile = UserData.getGenerateIdFilePath(context);
			
			File file = new File(pathGenerateIdFile);
			// A missing file gives an empty string. Otherwise the file is read one char at a time
			// into the string, and the reader is closed in finally even when a read fails.
			if(file.exists() == true)
			{
				FileReader fileReader = new FileReader(file);
				try
				{
					int data = fileReader.read();
					while(data != -1)
					{
						resultGenerateId += (char)data;
						data = fileReader.read();
					}
				}
				finally
				{
					fileReader.close();
				}
			}
		}
		catch (IOException e)
		{
			// On IOException, the characters read before the failure stay in the result and are
			// returned.
			e.printStackTrace();
		}
				
		return resultGenerateId;
	}
	
	//========================================
	//	DB 디렉토리 위치
	//========================================
	public static String getDatabasesDirectory(String databaseName)
	{
		return UserData.getDatabasesDirectory(UnityPlayer.currentActivity, databaseName);
	}
	public static String getDatabasesDirectory
	(
		Context context, 
		String databaseName
	)
	{
		// getDatabasePath gives the full path of the named database file in the app's private
		// database folder, whether or not that file exists yet.
		String resultDatabasesDirPath = context.getDatabasePath(databaseName).getPath();
		
		if(resultDatabasesDirPath != null && resultDatabasesDirPath.length() > 0)
		{
			return resultDatabasesDirPath;
		}
		return "";
	}
}
