/*
 * Shows the splash layout and asks LoadModel for the server database version, passing two
 * callbacks: the first reports the version check and the second reports the school-data update.
 * Every end path leads to gotoLogin, so the login screen always follows: no update needed, a
 * failed check, or an update that succeeds or fails.
 */
package com.example.is.activities;

import android.os.Bundle;
import android.view.Window;

import com.example.is.R;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.base.BaseActivitySimple;
import com.example.is.model.IBaseModel;
import com.example.is.model.LoadModel;

/**
 * 启动页：检查学校数据库版本，需要时更新学校数据，然后进入登录界面
 */
public class LoadActivity extends BaseActivitySimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.load_layout);
        new LoadModel(this).getServerDbVersion(new IBaseModel.IBaseCallBack() {
            @Override
            public void onProgress() {
                // The loading dialog shown here stays up until gotoLogin calls hideLoading after
                // the update ends either way.
                showLoading(R.string.load_updating, false);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                // 无需更新或版本检查失败
                gotoLogin();
            }
        }, new IBaseModel.IBaseCallBack() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onSuccess() {
                gotoLogin();
            }

            @Override
            public void onFail() {
                gotoLogin();
            }
        });
    }

    /**
     * Finishing here removes the splash from the back stack, so pressing Back on the login screen
     * does not return to it.
     */
    private void gotoLogin() {
        hideLoading();
        InputUserAndPasswordActvity.startInputUserAndPasswordActivity(this, false, false);
        finish();
    }
}
