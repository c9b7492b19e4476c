/*
 * Light base screen with the same font pinning, ActivityController registration and kicked-session
 * check as the other bases. It adds helpers that post toasts and one reusable progress dialog onto
 * the UI thread, so they can be called from any thread.
 */
package com.example.is.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.example.is.ISConstant;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;

/**
 * 最简活动类，无任何MVP操作
 */
public abstract class BaseActivitySimple extends Activity {
    /**
     * Null until the first showLoading; after that the same dialog is reused.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //限制系统字体，保证字体按预定大小设置
        Resources res = getResources();
        Configuration setting = res.getConfiguration();
        // A fontScale of 1 ignores the user's system text size, so text keeps its declared size.
        setting.fontScale = 1;
        res.updateConfiguration(setting, res.getDisplayMetrics());
        // Registration comes after the configuration change; no setup hooks run here, so
        // subclasses do their own view work in onCreate.
        ActivityController.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared list so that finishAll no longer touches it.
        ActivityController.finishSingleActivity(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The key defaults to false when it is absent, so a missing key counts as not kicked. The
        // cast expects a Boolean to be stored.
        if(!ISConstant.LOGIN_FLAG && (boolean)SPUtils.get(this, "hxkickclass", false)){//表明没有登录并且环信的被踢掉了
            SPUtils.put(this,"hxkickclass",false);
            ActivityController.finishAll();
            Intent gotoLoginIntent = new Intent();
            gotoLoginIntent.setAction("action.is.gotologin");
            sendBroadcast(gotoLoginIntent);
        }
    }
    public void showToastMsg(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(BaseActivitySimple.this,msg);
            }
        });
    }

    public void showToastMsg(final int resId) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(BaseActivitySimple.this,resId);
            }
        });
    }

    public void showLoading(final int resId,final boolean cancelable){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once; later calls only change its message and its
                // cancelable flag before showing it again.
                if(progressDialog == null){
                    progressDialog = new ProgressDialog(BaseActivitySimple.this);
                }
                progressDialog.setMessage(getString(resId));
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        });


    }

    /**
     * Like showLoading, posted to the UI thread, so it runs after a show posted before it.
     */
    public void hideLoading(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a hide that comes before any show.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
