/*
 * Immutable pair of Wi-Fi MAC and phone id strings, set once by the constructor with no setters.
 */
package com.example.is.bean.utils;

/**
 * 手机信息（考勤打卡时上传）
 */
public class PhoneInfo {
	private String wifiMAC;
	private String phoneID;

	public PhoneInfo(String wifiMAC, String phoneID) {
		this.wifiMAC = wifiMAC;
		this.phoneID = phoneID;
	}

	public String getWifiMAC() {
		return wifiMAC;
	}

	public String getPhoneID() {
		return phoneID;
	}
}
