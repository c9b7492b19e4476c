/*
 * Shows a VIP package's name, number of days and price, which arrive as string extras, and starts
 * an Alipay payment through PayManager when the pay button is tapped. startPayActivity is the
 * entry point that packs the three values. onCreate unpacks them into fields, and the click
 * handler passes the same values on unchanged.
 */
package com.example.is.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.thirdparty.pay.PayManager;
import com.example.is.utils.ui.NaviBarUtil;

/**
 * 开通会员: 显示套餐名称、天数和价格, 用支付宝支付
 */
public class PayVIPActivity extends BaseActivitySimple {
	private String payname;
	private String goodstime;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_vip_layout);
		NaviBarUtil.initSystemBar(this);
		((TextView) findViewById(R.id.title)).setText(R.string.pay_vip_title);
		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extras are read once here, and both the labels and the payment call use these stored
		// values.
		Intent intent = getIntent();
		payname = intent.getStringExtra("payname");
		goodstime = intent.getStringExtra("goodstime");
		price = intent.getStringExtra("price");
		((TextView) findViewById(R.id.tv_pay_name)).setText(getString(R.string.pay_vip_name, payname));
		((TextView) findViewById(R.id.tv_pay_days)).setText(getString(R.string.pay_vip_days, goodstime));
		((TextView) findViewById(R.id.tv_pay_price)).setText(getString(R.string.pay_vip_price, price));

		findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login info is read when the button is tapped, not in onCreate, so it reflects
				// the account that is current at payment time.
				LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
				String userID = loginInfo.getUserID();
				// The second argument joins the user and school ids with @. For example, user 1001
				// at school 20 gives 1001@20. The bare user id is also passed as the last
				// argument.
				PayManager.getInstance(0).pay(PayVIPActivity.this, payname,
						userID + "@" + loginInfo.getSchoolID(), goodstime, price, userID);
			}
		});
	}

	/**
	 * These keys must match the ones onCreate reads: payname, goodstime and price.
	 */
	public static void startPayActivity(Activity context, String payname, String goodstime, String price) {
		Intent intent = new Intent(context, PayVIPActivity.class);
		intent.putExtra("payname", payname);
		intent.putExtra("goodstime", goodstime);
		intent.putExtra("price", price);
		context.startActivity(intent);
	}
}
