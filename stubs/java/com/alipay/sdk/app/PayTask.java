/*
 * Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app), a billing service that no
 * registry serves. There is no cashier here, so nobody pays: an order is answered "6001"
 * (cancelled by the user) unless a test's own call to setUserPays(true) makes the user pay, then
 * "9000" (paid). An order without a positive total_amount is answered "4000" (order failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean userPays;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to show its cashier.
     */
    public PayTask(Activity activity) {
    }

    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    /** orderInfo: key=value pairs joined by '&'; answers resultStatus, memo and result */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                order.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        double amount;
        try {
            amount = Double.parseDouble(order.get("total_amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (amount <= 0) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单支付失败");
        } else if (!userPays) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            // Alipay answers result as a signed JSON string; this stub answers plain key=value
            // pairs.
            result.put("result", "out_trade_no=" + order.get("out_trade_no") + "&total_amount=" + order.get("total_amount"));
        }
        return result;
    }
}
