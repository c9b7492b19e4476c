package com.example.is.utils.net;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one GET or POST. For POST, the response is either the version string or a JSON object
 * copied into valueMap.
 */
public class AccessNetworkUtil implements Runnable {
	/**
	 * Set by getversionIP before the thread starts. When it is set and the response contains "\n",
	 * the body is taken as the version: "12\n" gives versionNo "12". The flag is then cleared.
	 */
	private boolean versionFlag =false;
	public static volatile String versionNo="0";
	private String url;
	private String op;
	private String params;
	private Map<String, String> valueMap;
	private Boolean actionFlag=false;

	public AccessNetworkUtil(String op, String url, String params) {
		this.op = op;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 291;
		// op must be exactly "GET" or "POST"; any other value sends nothing.
		if (op.equals("GET")) {
			message.obj = GetPostUtil.sendGet(url, params);
		}
		if (op.equals("POST")) {
			message.obj = GetPostUtil.sendPost(url, params);
			String result = (String) message.obj;
			Log.e("result-------",result);
			if (result != null) {
				try {
					if(!versionFlag || !result.contains("\n"))
					{
					JSONObject result_json = new JSONObject(result);
					@SuppressWarnings("unchecked")
					Iterator<String> keyIter = result_json.keys();
					valueMap = new HashMap<String, String>();
					// 保存返回数据
					String key;
					String value;
					while (keyIter.hasNext()) {
						key = keyIter.next();
						value = result_json.get(key).toString();
						valueMap.put(key, value);
					}
					// actionFlag is set only when the "success" value's text is "true".
					if ("true".equals(valueMap.get("success")))
						actionFlag=true;
					}
					else
					{
						if(result.contains("\n"))
						{
						versionNo=result.replace("\n", "");
						versionFlag=false;
						}
					}	
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		}
	}
	/**
	 * 获取版本IP
	 * @param versionIP
	 */
	public static void getversionIP(String versionIP)
	{
		AccessNetworkUtil versionRequest = new AccessNetworkUtil("POST",versionIP,null);
		versionRequest.versionFlag=true;
		new Thread(versionRequest).start();
	}
}
