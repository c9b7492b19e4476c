/*
 * Same web screen opened by a full address only, with no param or screen extra, so the orientation
 * stays unspecified.
 */
package com.example.is.activities.myis;

import android.app.Activity;
import android.content.Intent;

/**
 * 二级网页界面，由网页的changePage打开
 */
public class ISSecondWebviewActivity extends ISFirstWebviewActivity {

	public static void startSecondWebviewWithUrl(Activity activity, String fullUrl) {
		Intent intent = new Intent(activity, ISSecondWebviewActivity.class);
		intent.putExtra(INTENT_KEY_URL, fullUrl);
		activity.startActivity(intent);
	}
}
