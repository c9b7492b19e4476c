package com.example.is.utils.tool;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastDoubleClickUtil {
	private static final long INTERVAL = 800;
	private static long lastClickTime;

	/**
	 * 距上次有效点击不足INTERVAL毫秒时返回true，该次点击应丢弃
	 */
	public static boolean fastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long timeD = time - lastClickTime;
		if (0 <= timeD && timeD < INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
