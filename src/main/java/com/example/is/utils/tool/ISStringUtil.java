package com.example.is.utils.tool;

/**
 * 字符串工具
 */
public class ISStringUtil {
	/**
	 * null转为空串
	 */
	public static String getUnNullString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 聊天中显示的名字：有用户名用用户名，否则用用户ID
	 */
	public static String getChatName(String userid, String userName) {
		if (userName == null || userName.equals("")) {
			return getUnNullString(userid);
		}
		return userName;
	}
}
