/*
 * Base screen for one presenter. onCreate builds the presenter from the subclass factory and
 * attaches this activity as its view; onDestroy detaches it. It shares the font pinning, activity
 * tracking and kicked-session redirect of the other bases. Toast helpers are posted to the UI
 * thread, while the loading helpers run on the calling thread.
 */
package com.example.is.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.example.is.ISConstant;
import com.example.is.presenter.BasePresenter;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;

/**
 * 主MVP活动基类，图方便直接在子类中new出来了
 * */
public abstract class BaseMVPActivity<V,P extends BasePresenter<V>> extends Activity {
    protected P p;
    protected ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //限制系统字体，保证字体按预定大小设置
        Resources res = getResources();
        Configuration setting = res.getConfiguration();
        setting.fontScale = 1;
        res.updateConfiguration(setting, res.getDisplayMetrics());
        // The factory must return a non-null presenter. It runs inside super.onCreate of the
        // subclass, so p is ready once that call returns.
        p =  createPersenter();
        // The cast to V is unchecked, so the subclass itself must implement V.
        p.attachView((V)this);
        ActivityController.addActivity(this);
    }

    public abstract P createPersenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's view reference, so later presenter callbacks must not
        // expect a view.
        p.detachView();
        ActivityController.finishSingleActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
                ToastUtil.showToast(BaseMVPActivity.this,msg);
            }
        });

    }

    public void showToastMsg(final int resId) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(BaseMVPActivity.this,resId);
            }
        });
    }

    /**
     * Not posted to the UI thread like the toast helpers, so callers must be on the main thread.
     */
    public void showLoading(int resId, boolean cancelable){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(BaseMVPActivity.this);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Also runs directly on the calling thread; the null check covers a hide that comes before any
     * show.
     */
    public void hideLoading(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
