package com.example.is.utils.net;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as AccessNetworkUtil, but with its own flag and version field, so the two
 * version checks never share state.
 */
public class AccessNetworktestUtil implements Runnable {
	/**
	 * Set by getversionIP. When it is set and the POST body contains "\n", the body minus newlines
	 * becomes versionNotest and the flag is cleared. Otherwise the body is parsed as JSON.
	 */
	private boolean versionFlagtest =false;
	public static volatile String versionNotest="0";
	private String url;
	private String op;
	private String params;
	private Map<String, String> valueMap;
	private Boolean actionFlagtest=false;

	public AccessNetworktestUtil(String op, String url, String params) {
		this.op = op;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 291;
		if (op.equals("GET")) {
			message.obj = GetPostUtil.sendGet(url, params);
		}
		if (op.equals("POST")) {
			message.obj = GetPostUtil.sendPost(url, params);
			String result = (String) message.obj;
			Log.e("result-------",result);
			if (result != null) {
				try {
					if(!versionFlagtest || !result.contains("\n"))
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
					// actionFlagtest is set only when "success" reads "true".
					if ("true".equals(valueMap.get("success")))
						actionFlagtest=true;
					}
					else
					{
						if(result.contains("\n"))
						{
						versionNotest=result.replace("\n", "");
							versionFlagtest=false;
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
	 * @param testversionIP
	 * @param schoolID
	 * @param userID
	 */
	public static void getversionIP(String testversionIP,String schoolID,String userID)
	{
			// Body is "sl_id=<schoolID>&userid=<userID>", with the values appended as given.
			AccessNetworktestUtil testVersionRequest =new AccessNetworktestUtil("POST",testversionIP,"sl_id="+schoolID+"&userid="+userID);
			testVersionRequest.versionFlagtest=true;
			new Thread(testVersionRequest).start();
	}
}
