package com.example.is.utils.tool;

import android.app.Activity;

import com.example.is.is.ISApplication;

/**
 * 本地数据
 */
public class ISDataUtil {
	/** 登录时保存到SP中的个人登录信息 */
	private static final String[] LOGIN_KEYS = {"schoolID", "userID", "phone", "userPassword", "token",
			"schoolName", "userName", "userType", "userRight", "schoolIP", "wxBindingImg", "navicolor", "photo"};

	/**
	 * 清除登录信息（SP中的和内存中的），其他数据保留
	 */
	public static void clearLoginInfo(Activity activity) {
		for (String key : LOGIN_KEYS) {
			SPUtils.put(activity, key, "");
		}
		((ISApplication) activity.getApplication()).setLoginInfo(null);
	}
}
