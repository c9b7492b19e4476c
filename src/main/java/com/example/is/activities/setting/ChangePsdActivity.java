/*
 * Changes the logged-in user's password. Both fields must be non-empty; then ChangePsdModel sends
 * the school id, user id, old password and new password to the school server while a loading
 * dialog is shown. On success, the new password replaces the copy in the login info, the
 * shared-preferences entry userPassword and the saved account row, and the screen closes. On
 * failure, the server's message is shown and the screen stays open.
 */
package com.example.is.activities.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.is.ISApplication;
import com.example.is.model.ChangePsdModel;
import com.example.is.model.IChangePsdModel;
import com.example.is.utils.tool.SPUtils;

/**
 * 修改密码：原密码、新密码，提交到学校服务器
 */
public class ChangePsdActivity extends BaseActivitySimple {
    private EditText oldPsdInput;
    private EditText newPsdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_psd_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.change_psd_title);
        oldPsdInput = (EditText) findViewById(R.id.et_old_psd);
        newPsdInput = (EditText) findViewById(R.id.et_new_psd);
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_change_psd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePsd();
            }
        });
    }

    private void changePsd() {
        String oldPsd = oldPsdInput.getText().toString();
        final String newPsd = newPsdInput.getText().toString();
        // Only emptiness is checked here; the old password is not compared locally.
        if (TextUtils.isEmpty(oldPsd) || TextUtils.isEmpty(newPsd)) {
            showToastMsg(R.string.change_psd_empty);
            return;
        }
        final LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
        // The loading dialog is hidden in both callbacks, so every outcome clears it.
        showLoading(R.string.change_psd_loading, false);
        new ChangePsdModel(loginInfo.getSchoolIp(), this).changePsd(loginInfo.getSchoolID(), loginInfo.getUserID(),
                oldPsd, newPsd, new IChangePsdModel.IChangePsdCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        hideLoading();
                        // 保存的登录密码和帐号一起更新
                        loginInfo.setPassword(newPsd);
                        SPUtils.put(ChangePsdActivity.this, "userPassword", newPsd);
                        // The saved account is rebuilt from the login info, which already holds
                        // newPsd, so setPassword must run before this line.
                        DBHelper.getInstance(ChangePsdActivity.this).addAccount(new DBAccount(loginInfo));
                        showToastMsg(msg);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoading();
                        // The server's message is shown as is, and the screen stays open so the
                        // user can retry.
                        showToastMsg(msg);
                    }
                });
    }

    public static void startChangePsdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePsdActivity.class));
    }
}
