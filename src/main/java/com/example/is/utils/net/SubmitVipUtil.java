package com.example.is.utils.net;

import android.app.Activity;
import android.util.Log;

import com.example.is.ISConstant;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.webservice.WebServiceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 上交SP中保存的VIP会员数据(支付成功后保存), 上交成功后清除
 */
public class SubmitVipUtil {
	private static final String sendZhifuState = "sendZhifuState";// 方法名

	public static void becomeVip(final Activity context) {
		String userid = SPUtils.get(context, "yesvip_userid", "").toString();
		String schoolid = SPUtils.get(context, "yesvip_schoolid", "").toString();
		String paynames = SPUtils.get(context, "yesvip_payname", "").toString();
		String paytypes = SPUtils.get(context, "yesvip_paytype", "").toString();
		if (userid.equals("") || schoolid.equals("") || paynames.equals("") || paytypes.equals("")) {
			Log.e("myis_vip", "没有需要上交数据的VIP会员");
			return;
		}
		HashMap<String, String> locationMap = new LinkedHashMap<>();
		locationMap.put("in0", schoolid);
		locationMap.put("in1", userid);
		locationMap.put("in2", paynames);
		locationMap.put("in3", paytypes);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, sendZhifuState, locationMap,
				new WebServiceUtil.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null && !result.toString().equals("")
								&& result.getProperty("out").toString().equals("true")) {
							SPUtils.put(context, "yesvip_userid", "");
							SPUtils.put(context, "yesvip_schoolid", "");
							SPUtils.put(context, "yesvip_payname", "");
							SPUtils.put(context, "yesvip_paytype", "");
							Log.e("myis_vip", "上交VIP会员数据成功");
						}
					}
				});
	}
}
