package com.example.is.utils.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.example.is.R;

import java.util.List;

/**
 * 启动已安装的应用，未安装时提示下载
 */
public class AutoStartAppUtil {
	/** 未安装，需提示下载 */
	public static boolean is_alert = false;
	/** 已安装，可直接启动resolveinfo */
	public static boolean no_alert = false;
	public static ResolveInfo resolveinfo;

	/**
	 * 查找包名对应应用的启动界面
	 */
	public static void doPackageName(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		if (resolveInfos.isEmpty()) {
			resolveinfo = null;
			is_alert = true;
			no_alert = false;
		} else {
			resolveinfo = resolveInfos.get(0);
			is_alert = false;
			no_alert = true;
		}
	}

	/**
	 * 提示未安装，确定后用浏览器下载apkUrl
	 */
	public static void is_alertshow(final Activity activity, String message, final String apkUrl) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.alert);
		alert.setMessage(message);
		alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppInfoUtil.getBrowserApp(activity, apkUrl);
			}
		});
		alert.setNegativeButton(R.string.cancel, null);
		alert.create().show();
	}
}
