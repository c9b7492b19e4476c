/*
 * Shows the monitor list layout with a title and a back button that finishes the screen; onCreate
 * loads no data and sets no other listeners.
 */
package com.example.is.activities.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.NaviBarUtil;

/**
 * 视频监控
 */
public class MonitorListLibActivity extends BaseActivitySimple {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_list_layout);
		// The system bar is set up after setContentView, as on the other screens here.
		NaviBarUtil.initSystemBar(this);
		((TextView) findViewById(R.id.title)).setText(R.string.monitor_title);
		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Launcher with no extras and no result.
	 */
	public static void startActivity(Activity context) {
		context.startActivity(new Intent(context, MonitorListLibActivity.class));
	}
}
