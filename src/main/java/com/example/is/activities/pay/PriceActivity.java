/*
 * Shows the membership price page in a WebView with JavaScript enabled. A WebviewInterfaceUtil
 * bridge is registered under the name isphone, so page scripts can call back into the app; the
 * bridge also receives the title view. The page URL is built from the logged-in user's school
 * server address and identifiers.
 */
package com.example.is.activities.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.NaviBarUtil;

/**
 * 会员价格页面, 页面中选择套餐后通过 isphone.payVIP 进入支付
 */
public class PriceActivity extends BaseActivitySimple {

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_layout);
		NaviBarUtil.initSystemBar(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.price_title);
		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
		WebView webView = (WebView) findViewById(R.id.price_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The bridge is added before loadUrl so that the page's scripts can find isphone as soon
		// as they run.
		webView.addJavascriptInterface(new WebviewInterfaceUtil(this, webView, title), "isphone");
		// The URL is the school IP plus the price path, with schoolid and userid appended. For
		// example, school 20 and user 1001 give ...?schoolid=20&userid=1001.
		webView.loadUrl(loginInfo.getSchoolIp() + getString(R.string.price_url) + "?schoolid="
				+ loginInfo.getSchoolID() + "&userid=" + loginInfo.getUserID());
	}

	public static void StartActivity(Activity context) {
		context.startActivity(new Intent(context, PriceActivity.class));
	}
}
