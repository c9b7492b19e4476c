/*
 * Talks to the school server about fingerprint enrolment: getUserInfo fetches a teacher's record
 * by school ID and teacher number, and upFingerData uploads captured fingerprint data for a user.
 * Each call starts its own thread, posts form-encoded parameters through GetPostUtil.sendPost, and
 * flattens the top-level keys of the JSON reply into a string map. The callback runs on that
 * worker thread, so callers that touch views must switch to the main thread themselves. The server
 * prefix and context are shared by both requests.
 */
package com.example.is.model;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.example.is.R;
import com.example.is.utils.net.GetPostUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerModel implements IFingerModel {

    protected String schoolIP;
    protected Context context;

    public FingerModel(String schoolIP, Context context) {
        this.schoolIP = schoolIP;
        this.context = context;
    }

    @Override
    public void getUserInfo(final String schoolid,final String  teno, final IFingerModel.IFingerCallBack callBack) {
        // A new map is made for each call and is filled only by that call's thread before it goes
        // to onSuccess.
        final Map<String,String> valueMapteinfo = new HashMap<>();
        //----------------------------------------------------------------------------------------------------------------------发送获取老师信息请求
        new Thread(new Runnable() {
                    String url;
                    String params;
                    @Override
                    public void run() {
                        url= schoolIP + context.getString(R.string.teinfo);
                        // Values are percent-encoded with Uri.encode, so characters such as & or =
                        // in an ID cannot split the form body.
                        params = "schoolid="+Uri.encode(schoolid)+"&teno="+Uri.encode(teno);/** 拼接post参数*/
                        String result = GetPostUtil.sendPost(url, params);
                        JSONObject result_json;
                        try {
                            // A null or empty reply counts as failure, while any non-empty reply
                            // that is valid JSON counts as success whatever it contains.
                            if(result!=null && !result.equals("")){
                                result_json = new JSONObject(result);
                                Iterator<String> keyIter = result_json.keys();
                                String key;
                                String value;
                                if (keyIter != null) {
                                    while (keyIter.hasNext()) {
                                        key = keyIter.next();
                                        // Each value is stored as its toString text: a reply
                                        // {"flag":1,"msg":"ok"} yields flag="1" and msg="ok", and
                                        // a nested object becomes its JSON text.
                                        value = result_json.get(key).toString();
                                        valueMapteinfo.put(key, value);
                                        Log.e("状态值2","***"+valueMapteinfo);
                                    }

                                }
                                callBack.onSuccess(valueMapteinfo);
                            } else {
                                callBack.onFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFail();
                        }
                    }
                }

        ).start();
    }

    @Override
    public void upFingerData(final String schoolid,final String  userid,final String finger,final String teno,
                             final int fingerno, final IFingerModel.IFingerCallBack callBack) {
        //采集指纹地址
        final Map<String, String> valueMap = new HashMap<>();
        new Thread(new Runnable() {
                    String url;
                    String params;

                    @Override
                    public void run() {
                        url = schoolIP + context.getString(R.string.getcollecturl);
                        // fingerno is an int appended without encoding, since its decimal digits
                        // need none; the other four values are encoded.
                        params = "schoolid=" + Uri.encode(schoolid) + "&userid=" + Uri.encode(userid) + "&finger=" + Uri.encode(finger)+"&teno="+Uri.encode(teno)+"&fingerno="+fingerno;/** 拼接post参数*/
                        String result = GetPostUtil.sendPost(url, params);
                        JSONObject result_json;
                        try {
                            if(result!=null && !result.equals("")){
                                result_json = new JSONObject(result);
                                Iterator<String> keyIter = result_json.keys();
                                String key;
                                String value;
                                if (keyIter != null) {
                                    while (keyIter.hasNext()) {
                                        key = keyIter.next();
                                        value = result_json.get(key).toString();
                                        valueMap.put(key, value);
                                        Log.e("状态值","***"+valueMap);
                                    }
                                }
                                // As in getUserInfo, onSuccess receives every top-level key of any
                                // valid JSON reply, so the caller must check the status fields
                                // itself.
                                callBack.onSuccess(valueMap);
                            } else {
                                callBack.onFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFail();
                        }
                    }

                }
        ).start();
    }

}
