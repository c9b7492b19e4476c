/*
 * Opens the info-query web page with three switch buttons above it, and exposes those buttons
 * through static fields so other code can set their text. findViews binds the buttons after the
 * parent's views and clears WebviewInterfaceUtil.titlesz, so the labels come from the newly loaded
 * page.
 */
package com.example.is.activities.myis;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.utils.tool.WebviewInterfaceUtil;

/**
 * 信息查询界面，网页上方有三个切换按钮，按钮文字由网页的getTitle设置
 */
public class SwitchActivity extends ISFirstWebviewActivity {
	/**
	 * These fields are static, so they refer to the views of the most recently created instance.
	 */
	public static TextView btn_myswitch;
	public static TextView btn_teacher;
	public static TextView btn_student;

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, SwitchActivity.class);
		intent.putExtra("viewname", activity.getString(R.string.myis_viewname_infoquery));
		activity.startActivity(intent);
	}

	@Override
	public void findViews() {
		super.findViews();
		btn_myswitch = (TextView) findViewById(R.id.btn_myswitch);
		btn_teacher = (TextView) findViewById(R.id.btn_teacher);
		btn_student = (TextView) findViewById(R.id.btn_student);
		// 新打开的切换页没有按钮文字，由本页网页的getTitle决定
		WebviewInterfaceUtil.titlesz = null;
	}
}
