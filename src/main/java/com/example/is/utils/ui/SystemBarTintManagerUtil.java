/*
 * Colours the status bar area by adding a plain view at the top of the window's decor view, sized
 * to the system status bar height. The view starts hidden. Callers then enable it and give it a
 * colour or a background resource, and every method acts on the one view made in the constructor.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在透明状态栏下方加一个同高的着色View
 */
class SystemBarTintManagerUtil {
	private View mStatusBarTintView;

	SystemBarTintManagerUtil(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// If the platform dimension is not found, height stays 0 and the tint view takes up no
		// space even when it is enabled.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = activity.getResources().getDimensionPixelSize(resourceId);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(params);
		// GONE until setStatusBarTintEnabled(true), so building this object alone changes nothing
		// on screen.
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	void setTintColor(int color) {
		mStatusBarTintView.setBackgroundColor(color);
	}

	void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
