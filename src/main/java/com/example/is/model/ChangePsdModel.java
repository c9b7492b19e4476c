/*
 * Sends a password change for one user to the school server and turns the reply into a success or
 * failure message. The request posts the school ID, user ID, old password and new password as form
 * fields to schoolIP plus the method path from string resources, and the xUtils callback reports
 * the outcome.
 */
package com.example.is.model;

import android.content.Context;

import com.example.is.R;
import com.example.is.bean.jsonbean.IntFlagJsonBean;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ChangePsdModel implements IChangePsdModel {

    private String schoolIP;
    private Context context;

    public ChangePsdModel(String schoolIP, Context context) {
        this.schoolIP = schoolIP;
        this.context = context;
    }

    @Override
    public void changePsd(String sl_id, String userID, String oldpwd, String newpwd, final IChangePsdModel.IChangePsdCallback callback) {
        HttpUtils http = new HttpUtils();
        // schoolIP is used as the URL prefix exactly as given, so it must already contain the
        // scheme, the host and any separator that the resource path needs.
        String url = schoolIP + context.getString(R.string.method_change_psd);
        RequestParams params = new RequestParams();
        params.addBodyParameter("sl_id", sl_id);
        params.addBodyParameter("userID", userID);
        params.addBodyParameter("oldpwd", oldpwd);
        params.addBodyParameter("newpwd", newpwd);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String s) {
                        // A network or HTTP error passes the xUtils error message string straight
                        // to the caller.
                        callback.onFail(s);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        IntFlagJsonBean jsonBean = gson.fromJson(responseInfo.result, IntFlagJsonBean.class);
                        // Only a flag of exactly the string "1" counts as success; any other flag
                        // sends the server's msg to onFail.
                        if (jsonBean.getFlag().equals("1")){
                            callback.onSuccess(jsonBean.getMsg());
                        }else {
                            callback.onFail(jsonBean.getMsg());
                        }
                    }
                }
        );
    }
}
