package com.example.is;

/**
 * 全局常量
 */
public class ISConstant {
	/** 是否已登录 */
	public static boolean LOGIN_FLAG = false;
	/** VIP 等 WebService 地址 */
	public static String WEB_SERVER_URL = "http://app.campus-portal.example:8084/isschool/services/ISWebService";
	/** ISLearn 接口前缀 */
	public static String HTML5_ISLEARN_PREFIX = "http://app.campus-portal.example:8084/islearn";
	/** 上传完成后回调网页的方法名 */
	public static String IS_TINKE_CALLBACK = "";
	/** 上传文件所属的 uuid */
	public static String ISLEARN_UUID = "";
}
