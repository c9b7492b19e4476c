/*
 * Keeps the local district and school tables in line with the server's copy. getServerDbVersion
 * fetches the server's version number and compares it with the version saved in preferences. When
 * the two differ, or when the school table is empty, it calls updateSchoolDb, which replaces both
 * tables and saves the new version. The server version passes between the two steps in an instance
 * field, so updateSchoolDb records whatever version the last check parsed.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.bean.jsonbean.ServerDbVersionJsonBean;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DBHelper;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.SPUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadModel extends LoginNewModel {
    /**
     * Holds the server version from the last successful parse; it stays 0 until then and keeps its
     * old value when the server sends a non-numeric version.
     */
    private double dServerDbVersion = 0;

    public LoadModel(Context context) {
        // The context goes into the inherited mContext field, which every request below reads.
        mContext = context;
    }

    /**
     * The first callback reports the version check, and the second reports the table rebuild that
     * the check may start.
     */
    public void getServerDbVersion(
            final IBaseCallBack serverDbVersionCallBack,
            final IBaseCallBack dbUpdateCallBack
    ){
        // 步骤一：检查学校的版本信息
        HttpUtils serverDbVersionHttp = new HttpUtils();

        serverDbVersionHttp.send(HttpRequest.HttpMethod.POST,
                "http://app.school-data.example:8084/isschool/data/phone/getDistrictVer.json",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        serverDbVersionCallBack.onFail();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 数据解析
                        Gson gson = new Gson();
                        ServerDbVersionJsonBean dbVersionJson = gson.fromJson(
                                responseInfo.result, ServerDbVersionJsonBean.class);
                        // A missing saved version defaults to "0.00000000", which parses to 0.0;
                        // logout keeps this key, so a saved version survives sign-out.
                        String localDbVersionStr = SPUtils.get(mContext, "schooldbversion", "0.00000000").toString();
                        double localDbVersion = Double.parseDouble(localDbVersionStr);
                        if(isFloathString(dbVersionJson.getVersion()))
                            dServerDbVersion = Double.parseDouble(dbVersionJson.getVersion());
                        List<DBSchool> dbSchoolList = ISApplication.getDaoSession(mContext).queryBuilder(DBSchool.class).list();
                        // onFail here means there is nothing to update. Saved "1.5" and server
                        // "1.5" with schools present stop here; saved "1.5" and server "1.6", or
                        // an empty school table, go to onProgress and then to updateSchoolDb.
                        if(dServerDbVersion == localDbVersion &&
                                dbSchoolList != null && dbSchoolList.size() != 0){
                            serverDbVersionCallBack.onFail();
                        }
                        else{
                            // 步骤二：学校列表版本不同或本地无学校数据，则更新学校数据库
                            serverDbVersionCallBack.onProgress();
                            updateSchoolDb(dbUpdateCallBack);
                        }
                    }
                }
        );

    }

    /**
     * Both arrays are read before anything is deleted, so a reply without District or School fails
     * with the old tables still intact.
     */
    public void updateSchoolDb(final IBaseCallBack dbUpdateCallBack){
        HttpUtils updateSchoolDbHttp = new HttpUtils();
        updateSchoolDbHttp.send(HttpRequest.HttpMethod.POST,
                "http://app.school-data.example:8084/isschool/data/phone/" +
                        "getDistrictAndSchool.json",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dbUpdateCallBack.onFail();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // json数据解析
                            JSONObject resultJson = new JSONObject(responseInfo.result);
                            JSONArray districtJson = resultJson.getJSONArray("District");
                            JSONArray schoolJson = resultJson.getJSONArray("School");
                            // 将旧的地区数据库和学校数据库删除

                            DBHelper.getInstance(mContext).deleteAllDistrict();
                            DBHelper.getInstance(mContext).deleteAllSchool();
                            // 将数据加入到数据库
                            for(int i = 0;i < districtJson.length();i++){
                                // Each district needs dt_id, dt_name, a numeric dt_order and
                                // dt_pid; a missing or mistyped field throws JSONException after
                                // the old rows are already gone, which leaves the tables partly
                                // filled.
                                JSONObject tempJson = districtJson.getJSONObject(i);
                                DBDistrict tempDistrict = new DBDistrict(
                                        tempJson.getString("dt_id"),
                                        tempJson.getString("dt_name"),
                                        tempJson.getLong("dt_order"),
                                        tempJson.getString("dt_pid")
                                );
                                DBHelper.getInstance(mContext).addDistrict(tempDistrict);
                            }
                            for(int j = 0;j < schoolJson.length();j++){
                                JSONObject tempJson = schoolJson.getJSONObject(j);
                                DBSchool tempSchool = new DBSchool(
                                        tempJson.getString("cs_district"),
                                        tempJson.getString("cs_name"),
                                        tempJson.getString("cs_show"),
                                        tempJson.getString("sl_id")
                                );
                                DBHelper.getInstance(mContext).addSchool(tempSchool);
                            }
                            // The version is saved only after every row is inserted, so an
                            // exception above leaves the stored version unchanged. String.valueOf
                            // turns 1.5 into "1.5", which parses back to the same number on the
                            // next check.
                            SPUtils.put(mContext, "schooldbversion", String.valueOf(dServerDbVersion));
                            dbUpdateCallBack.onSuccess();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dbUpdateCallBack.onFail();
                        }
                    }
                }
        );
    }

    /**检查传递进来的字符串是否是一个数字字符串，包括整型和浮点型
     */
    public boolean isFloathString(String testString){
        // Accepts a plain run of digits, or exactly two runs of digits joined by one dot; signs,
        // exponents and spaces are rejected. "12" and "1.5" pass. ".5" fails because its left part
        // is empty, "1.2.3" splits into three parts, and "1." fails because split drops the
        // trailing empty string and leaves one part.
        boolean result = true;
        if (!testString.contains("."))
            result = isNumberString(testString);
        else{
            String[] floatStringPartArray = testString.split("\\.");
            if(floatStringPartArray.length == 2){
                if (isNumberString(floatStringPartArray[0]) && isNumberString(floatStringPartArray[1]))
                    result = true;
                else
                    result = false;
            }
            else
                result = false;
        }
        return result;
    }

    /**检查传递进来的字符串是否非空且只包含数字字符
     */
    private boolean isNumberString(String testString){
        // Empty input returns false, and the loop returns false at the first character outside the
        // digit set, so only a non-empty all-digit string reaches true.
        boolean result = false;
        String numAllString = "0123456789";
        if (testString.length() > 0){
            for(int i = 0;i < testString.length();i++){
                String charInString = testString.substring(i, i + 1);
                if(!numAllString.contains(charInString)){
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
