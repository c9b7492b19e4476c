/*
 * Reads device and connection identifiers from Android system services: the BSSID of the current
 * Wi-Fi connection and the secure-settings ANDROID_ID, plus the line-1 number and subscriber ID
 * from the telephony service. Lint checks for hardware IDs and missing permissions are suppressed,
 * so callers must hold the runtime permissions these platform calls need.
 */
package com.example.is.utils.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.is.bean.utils.PhoneInfo;

/**
 * 手机信息
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class PhoneInfoUtil {
	/**
	 * 当前WiFi的MAC地址和手机ID
	 */
	public static PhoneInfo getPhoneInfo(Activity activity) {
		// The Wi-Fi service is taken from the application context, so the manager does not keep a
		// reference to the activity.
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String wifiMAC = wifiManager.getConnectionInfo().getBSSID();
		String phoneID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return new PhoneInfo(wifiMAC, phoneID);
	}

	public static String getPhoneNumber(Activity activity) {
		return getTelephonyManager(activity).getLine1Number();
	}

	public static String getImsi(Activity activity) {
		return getTelephonyManager(activity).getSubscriberId();
	}

	private static TelephonyManager getTelephonyManager(Activity activity) {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
