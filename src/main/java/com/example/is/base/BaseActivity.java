/*
 * Base screen that pins the font scale to 1 and runs the subclass setup hooks in a fixed order
 * during onCreate. It registers itself with ActivityController and leaves it on destroy. On each
 * resume, if the user is not logged in and the saved kick flag is set, it clears the flag,
 * finishes every tracked activity and broadcasts the go-to-login action.
 */
package com.example.is.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.example.is.ISConstant;
import com.example.is.utils.tool.SPUtils;

/**
 * activity的基类
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//限制系统字体，保证字体按预定大小设置
		Resources res = getResources();
		Configuration setting = res.getConfiguration();
		setting.fontScale = 1;
		res.updateConfiguration(setting, res.getDisplayMetrics());
		// The hooks run after super.onCreate and in this order, so initViews can rely on both the
		// found views and the loaded data.
		findViews();// 获取页面控件
		initData();// 初始化数据
		initViews();// 初始化控件
		setListener();// 初始化控件事件
		ActivityController.addActivity(this);

	}
	

	public abstract void findViews();

	public abstract void initData();

	public abstract void initViews();

	public abstract void setListener();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityController.finishSingleActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!ISConstant.LOGIN_FLAG && (boolean)SPUtils.get(this, "hxkickclass", false)){//表明没有登录并且环信的被踢掉了
			// The flag is cleared first, so a later resume does not repeat the redirect.
			SPUtils.put(this,"hxkickclass",false);
			ActivityController.finishAll();
			Intent gotoLoginIntent = new Intent();
			gotoLoginIntent.setAction("action.is.gotologin");
			sendBroadcast(gotoLoginIntent);
		}
	}

}
