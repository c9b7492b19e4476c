/*
 * Main screen after login. BaseActivity drives findViews, initData, initViews and setListener,
 * which inflate the layout, expose the badge view through a static field and place a single
 * FourthFragment into the tab content container.
 */
package com.example.is.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.example.is.R;
import com.example.is.base.BaseActivity;
import com.example.is.fragments.FourthFragment;

/**
 * 登录后的主界面，标签页为我的IS(FourthFragment)
 */
public class TabActivity extends BaseActivity {
	/** 标签上的消息红点，网页通过showbadge/hidebadge显示或隐藏 */
	public static ImageView tipsMessage;

	public static void startTabActivity(Activity activity) {
		activity.startActivity(new Intent(activity, TabActivity.class));
	}

	@Override
	public void findViews() {
		setContentView(R.layout.tab_activity_layout);
		// The static reference is replaced each time this screen builds its views, so it points at
		// the latest instance's badge.
		tipsMessage = (ImageView) findViewById(R.id.tab_tips_message);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		// 重建时FragmentManager已恢复了该页，不再重复添加
		if (getFragmentManager().findFragmentById(R.id.tab_content) == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.tab_content, new FourthFragment()).commit();
		}
	}

	@Override
	public void setListener() {
	}
}
