/*
 * Builds a page URL on the school server from a base address and a view name, then appends the
 * logged-in user's school and user IDs as query parameters.
 */
package com.example.is.utils.tool;

import android.app.Activity;

import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;

/**
 * 网页地址拼接
 */
public class WebUrlParamUtil {
	/**
	 * 学校地址 + 视图名，带上当前登录的学校和用户
	 */
	public static String generateUrlWithViewname(Activity activity, String schoolIP, String viewname) {
		// Needs a stored login. For example, view "a.view", school 1001 and user 1001 give base +
		// "/a.view?sl_id=1001&userID=1001".
		LoginResultInfoBean loginInfo = ((ISApplication) activity.getApplication()).getLoginInfo();
		return schoolIP + "/" + viewname + "?sl_id=" + loginInfo.getSchoolID()
				+ "&userID=" + loginInfo.getUserID();
	}
}
