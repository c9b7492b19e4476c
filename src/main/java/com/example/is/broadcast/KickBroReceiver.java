/*
 * Handles two broadcasts in sequence: the kick notice only records state, and the later
 * go-to-login broadcast opens the login screen. Any other action is ignored.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.is.ISConstant;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.utils.tool.SPUtils;

/**
 * 环信账号在其他设备登录（被踢）后的处理
 */
public class KickBroReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action.is.hxkick".equals(intent.getAction())) {
			// 标记被踢，界面onResume时关闭所有界面并发送"action.is.gotologin"
			SPUtils.put(context, "hxkickclass", true);
			// Clears the static login flag alongside the stored marker, so both in-memory and
			// persisted state show the kick.
			ISConstant.LOGIN_FLAG = false;
		} else if ("action.is.gotologin".equals(intent.getAction())) {
			// 重新打开登录界面，并提示被踢
			InputUserAndPasswordActvity.reLogin(context, false, true,
					String.valueOf(SPUtils.get(context, "userID", "")), "");
		}
	}
}
