package com.example.is.utils.thirdparty.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.example.is.R;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;

import java.util.Map;

/**
 * 支付管理, 目前只有 0: 支付宝
 */
public class PayManager {
	private static final PayManager aliPayManager = new PayManager();

	public static PayManager getInstance(int payType) {
		return aliPayManager;
	}

	/**
	 * @param orderTag 用户ID@学校ID
	 */
	public void pay(final Activity activity, final String payname, final String orderTag,
			String productUuid, String price, String userUuid) {
		final String orderInfo = "subject=" + payname + "&body=" + productUuid + "&out_trade_no="
				+ orderTag + "_" + System.currentTimeMillis() + "&total_amount=" + price
				+ "&passback_params=" + userUuid;
		// 支付宝要求在子线程中调起支付
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!"9000".equals(result.get("resultStatus"))) {
							ToastUtil.showToast(activity, R.string.pay_false);
							return;
						}
						// 支付成功, 先保存会员数据, 上交成功后才清除
						String[] tag = orderTag.split("@");
						SPUtils.put(activity, "yesvip_userid", tag[0]);
						SPUtils.put(activity, "yesvip_schoolid", tag[1]);
						SPUtils.put(activity, "yesvip_payname", payname);
						SPUtils.put(activity, "yesvip_paytype", activity.getString(R.string.pay_type_alipay));
						ToastUtil.showToast(activity, R.string.pay_success);
						SubmitVipUtil.becomeVip(activity);
					}
				});
			}
		}).start();
	}
}
