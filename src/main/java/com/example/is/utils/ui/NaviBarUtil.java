/*
 * Tints the status bar with a color saved in shared preferences under navicolor, and falls back to
 * a resource color. A stored value such as 0xFF3366 becomes #FF3366 before Color.parseColor. Any
 * value without 0x, including the empty default, uses the fallback.
 */
package com.example.is.utils.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.example.is.R;
import com.example.is.utils.tool.SPUtils;

public class NaviBarUtil {
	public static void initSystemBar(Activity activity) {
		// The translucent-status flag is set only from KitKat on, the first level that has it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(activity, true);
		}
		
		String navicolor = SPUtils.get(activity, "navicolor", "").toString();
		SystemBarTintManagerUtil tintManager = new SystemBarTintManagerUtil(activity);
		tintManager.setStatusBarTintEnabled(true);
		if (navicolor!= null && navicolor.contains("0x")) {
			tintManager.setTintColor(Color.parseColor(navicolor.replace("0x", "#")));
		} else {
			tintManager.setStatusBarTintResource(R.color.zhuangtailan);
		}
	}
	
	/**
	 * Gives, as an int, the same color that initSystemBar applies.
	 */
	public static int getSystemBarColor(Context context) {
		int color = 0;
		String navicolor = SPUtils.get(context, "navicolor", "").toString();
		if (navicolor != null && navicolor.contains("0x")) {
			color = Color.parseColor(navicolor.replace("0x", "#"));
		} else {
			color = context.getResources().getColor(R.color.zhuangtailan);
		}
		return color;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only the translucent bit and leaves the other window flags as they
			// were. The change takes effect when setAttributes runs.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
	
		win.setAttributes(winParams);
	}
}
