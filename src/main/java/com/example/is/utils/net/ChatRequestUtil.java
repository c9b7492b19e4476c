package com.example.is.utils.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.activities.chat.FrequencyChatroomActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.ui.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天部分的http请求工具类
 */
public class ChatRequestUtil {
    /**
     * Chat setup chain: server init, then chat login, then chat-room init, then opening
     * FrequencyChatroomActivity. One progress dialog spans the whole chain.
     */
    private Activity mActivity;
    private LoginResultInfoBean loginInfo;
    private ProgressDialog progressDialog;

    /**
     * Login info is read once here, and every request in the chain uses it.
     */
    public ChatRequestUtil(Activity activity) {
        mActivity = activity;
        ISApplication app = (ISApplication) mActivity.getApplication();
        loginInfo = app.getLoginInfo();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity
                .getString(R.string.chat_init_loading));
    }

    /**
     * Shows the dialog and starts the chain. On success, the server message carries the chat login
     * credentials.
     */
    public void sendInitHuanxinUserRequest() {
        progressDialog.show();

        HttpUtils httpUtils = new HttpUtils();
        String URL = loginInfo.getSchoolIp() + "/data/phone/chat/init.json";
        RequestParams reqParam = new RequestParams();
        reqParam
                .addBodyParameter("slid", loginInfo.getSchoolID());
        reqParam
                .addBodyParameter("username", loginInfo.getUserID());
        reqParam
                .addBodyParameter("nickname", loginInfo.getUserName());
        reqParam
                .addBodyParameter("appkey", "YOUR_HYPHENATE_APPKEY");
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, reqParam,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtil.showToast(
                                mActivity,
                                R.string.chat_register_fail);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result);
                            if(resultJson.getBoolean("success")) {
                                String resultMessage = resultJson.getString("message");
                                // The message has the form "<chatId>@ispt@<password>":
                                // "u1@ispt@p1" gives id "u1" and password "p1". Parts after the
                                // second are ignored. split drops trailing empties, so "u1@ispt@"
                                // yields one part.
                                if (resultMessage != null && resultMessage.contains("@ispt@")) {
                                    String[] resultStrList = resultMessage.split("@ispt@");
                                    if (resultStrList != null && resultStrList.length >= 2) {
                                        // The chat id is stored before the login attempt, so it is
                                        // kept even if login fails.
                                        loginInfo.setChatID(resultStrList[0]);
                                        loginHuanxin(resultStrList[0], resultStrList[1]);
                                    } else {
                                        ToastUtil.showToast(
                                                mActivity,
                                                R.string.chat_register_fail);
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    ToastUtil.showToast(
                                            mActivity,
                                            R.string.chat_register_fail);
                                    progressDialog.dismiss();
                                }
                            }
                            else {
                                ToastUtil.showToast(
                                        mActivity,
                                        R.string.chat_register_fail);
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(
                                    mActivity,
                                    R.string.chat_register_fail);
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void loginHuanxin(String chatID, String password) {
        EMClient.getInstance().login(chatID, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The push nickname is set to the chat name before the room is initialised.
                EMClient.getInstance().pushManager().updatePushNickname(loginInfo.getChatName());
                progressDialog.dismiss();
                //登录成功后加入群聊并进入群聊界面
                sendInitHuanxinGroupRequest();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                // Any other error code leaves the client as it is.
                if (code == 200) {
                    EMClient.getInstance().logout(true);
                }
                // The dismiss is posted to the UI thread because this callback may run elsewhere.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(mActivity, R.string.chat_register_fail);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Initialises the chat room for the user, with the chat name as nickname. The room screen
     * opens only when "success" is true; a false result or bad JSON shows chat_register_fail.
     */
    public void sendInitHuanxinGroupRequest() {
        progressDialog.show();
        HttpUtils httpUtils = new HttpUtils();
        String URL = loginInfo.getSchoolIp() + "/data/phone/chat/inintchatroom.json";
        RequestParams reqParam = new RequestParams();
        reqParam.addBodyParameter("slid", loginInfo.getSchoolID());
        reqParam.addBodyParameter("userid", loginInfo.getUserID());
        reqParam.addBodyParameter("appkey", "YOUR_HYPHENATE_APPKEY");
        reqParam.addBodyParameter("nickname", loginInfo.getChatName());
        httpUtils.send(HttpRequest.HttpMethod.POST, URL, reqParam, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                // 请求失败后的处理
                Toast.makeText(mActivity, mActivity.getString(R.string.chat_register_fail), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("guggle", "用户是----" + responseInfo.result);
                try {
                    JSONObject resultJson = new JSONObject(responseInfo.result);
                    if (resultJson.getBoolean("success")) {
                        progressDialog.dismiss();
                        Intent huanxinIntent = new Intent(mActivity,FrequencyChatroomActivity.class);
                        ISApplication app = (ISApplication) mActivity.getApplication();
                        // The extras are read from the application's current login info.
                        huanxinIntent.putExtra("huanxinID", app.getLoginInfo().getChatID());
                        huanxinIntent.putExtra("huanxinImage", app.getLoginInfo().getUserImage());
                        huanxinIntent.putExtra("huanxinName", app.getLoginInfo().getChatName());
                        mActivity.startActivity(huanxinIntent);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(mActivity, R.string.chat_register_fail);
                progressDialog.dismiss();
            }
        });
    }
}
