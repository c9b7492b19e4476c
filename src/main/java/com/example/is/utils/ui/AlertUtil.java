/*
 * Shows a dialog built from string resources with a single button; its null listener just lets the
 * dialog close.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示框
 */
public class AlertUtil {
	/**
	 * 只有一个按钮的提示框，点击后关闭
	 */
	public static void showConfirmAlert(Activity activity, int titleRes, int messageRes, int buttonRes) {
		new AlertDialog.Builder(activity)
				.setTitle(titleRes)
				.setMessage(messageRes)
				.setPositiveButton(buttonRes, null)
				.create().show();
	}
}
