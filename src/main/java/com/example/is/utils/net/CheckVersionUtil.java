package com.example.is.utils.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.example.is.R;
import com.example.is.utils.tool.AppInfoUtil;

/**
 * 版本检测：服务器返回版本号，比本机的versionCode大时提示下载
 */
public class CheckVersionUtil {
	/** 请求在子线程中发出，等待这么久后读取结果 */
	private static final long WAIT_MILLIS = 2000;
	/** 最近一次检测时已是最新版本 */
	public static boolean yes_show = false;

	/**
	 * 测试版本：服务器按学校和用户返回测试版本号
	 */
	public static void testVersion(final Activity activity, final String schoolIP, String schoolID, String userID) {
		AccessNetworktestUtil.getversionIP(schoolIP + activity.getString(R.string.url_test_version), schoolID, userID);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNewer(activity, AccessNetworktestUtil.versionNotest)) {
					showUpdate(activity, R.string.version_test_new,
							schoolIP + activity.getString(R.string.url_download_test_apk));
				}
			}
		}, WAIT_MILLIS);
	}

	/**
	 * 正式版本
	 */
	public static void checkVersion(final Activity activity, final String schoolIP) {
		AccessNetworkUtil.getversionIP(schoolIP + activity.getString(R.string.url_version));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				yes_show = !isNewer(activity, AccessNetworkUtil.versionNo);
				if (!yes_show) {
					showUpdate(activity, R.string.version_new,
							schoolIP + activity.getString(R.string.url_download_apk));
				}
			}
		}, WAIT_MILLIS);
	}

	private static boolean isNewer(Activity activity, String version) {
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			return Double.parseDouble(version.trim()) > versionCode;
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			return false;
		}
	}

	private static void showUpdate(final Activity activity, int messageRes, final String apkUrl) {
		// 界面已关闭则不再提示
		if (activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.alert);
		alert.setMessage(messageRes);
		alert.setPositiveButton(R.string.bt_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppInfoUtil.getBrowserApp(activity, apkUrl);
			}
		});
		alert.setNegativeButton(R.string.bt_no, null);
		alert.create().show();
	}
}
