/*
 * Base screen for two presenters with separate view types. During onCreate, each presenter is made
 * by its factory and attached to this activity, p1 before p2, and both are detached on destroy. It
 * shares the font pinning, ActivityController tracking and kicked-session redirect of the other
 * bases. Toasts are posted to the UI thread, while the loading helpers run on the caller's thread.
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
import com.example.is.view.IBaseView;

/**
 * 双MVP活动类
 * */
public abstract class BaseMVPWithTwoPresenterActivity<V1 extends IBaseView,
        P1 extends BasePresenter<V1>,V2 extends IBaseView,
        P2 extends BasePresenter<V2>> extends Activity {

    protected P1 p1;
    protected P2 p2;
    /**
     * Created lazily by the first showLoading and reused afterward.
     */
    protected ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //限制系统字体，保证字体按预定大小设置
        Resources res = getResources();
        Configuration setting = res.getConfiguration();
        setting.fontScale = 1;
        res.updateConfiguration(setting, res.getDisplayMetrics());
        // p1 is attached before createPresenter2 runs, so the second factory may rely on the first
        // presenter being ready.
        p1 = createPresenter1();
        // Both casts are unchecked, so the subclass must implement both V1 and V2.
        p1.attachView((V1) this);
        p2 = createPresenter2();
        p2.attachView((V2) this);
        ActivityController.addActivity(this);
    }

    public abstract P1 createPresenter1();

    public abstract P2 createPresenter2();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If either factory returned null, onCreate would already have thrown, so both presenters
        // exist here.
        p1.detachView();
        p2.detachView();
        ActivityController.finishSingleActivity(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Same check as the other bases: not logged in plus the stored kick flag leads to clearing
        // the flag, finishing all screens and broadcasting the login action.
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
                ToastUtil.showToast(BaseMVPWithTwoPresenterActivity.this,msg);
            }
        });

    }

    public void showToastMsg(final int resId) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(BaseMVPWithTwoPresenterActivity.this,resId);
            }
        });
    }

    /**
     * Must be called on the main thread, because nothing here posts to the UI thread.
     */
    public void showLoading(int resId, boolean cancelable){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void hideLoading(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
