/*
 * Drives the account screen from stored DBAccount rows. Listing reads them through DBHelper,
 * deleting goes through the model and then lists again, and switching replays the login requests
 * for a saved account. A switch is a chain of two requests, token first and config second, and the
 * login data is saved only after both return flag "1".
 */
package com.example.is.presenter;

import android.app.Activity;

import com.example.is.R;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.model.AccoutManagerModel;
import com.example.is.model.IBaseModel;
import com.example.is.view.IAccountManagerView;

import java.util.Map;

/**
 * 帐号管理Presenter：列出登录过的帐号，切换、删除帐号，退出登录
 */
public class AccountManagerPresenter extends BasePresenter<IAccountManagerView> {
    private Activity activity;
    private AccoutManagerModel accountModel;

    public AccountManagerPresenter(Activity activity) {
        // saveLoginInfo需要Activity
        this.activity = activity;
        accountModel = new AccoutManagerModel(activity);
    }

    public void getAccountList() {
        // Reads every stored account synchronously and shows it, so it expects the view to be
        // attached.
        getView().showAccountList(DBHelper.getInstance(activity).getAccountList());
    }

    public void deleteAccount(DBAccount account) {
        // The list is reloaded right after, so the view shows the deletion.
        accountModel.clearDb(account);
        getAccountList();
    }

    /**
     * 切换帐号：用保存的学校和用户请求token、配置，再保存登录信息（与登录界面相同）
     */
    public void switchAccount(DBAccount account) {
        // The bean is filled from the stored row and shared by both callbacks, so the token set
        // after the first request is present when saveLoginInfo runs.
        final InputLoginInfoBean loginInfo = new InputLoginInfoBean();
        loginInfo.setSchoolId(account.getSchoolID());
        loginInfo.setUserId(account.getUserID());
        loginInfo.setPhone(account.getPhone());
        loginInfo.setPassword(account.getPassword());
        getView().showLoading(R.string.login_loading, false);
        accountModel.sendToGetToken(account.getSchoolID(), account.getUserID(), "isapp", new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                // flag为"0"时token字段是错误信息
                if (!"1".equals(resultMap.get("flag"))) {
                    switchFail(resultMap.get("token"));
                    return;
                }
                // resultMap values are Objects, so only the String "1" passes the check above; a
                // flag of any other type or value ends the switch.
                loginInfo.setToken(String.valueOf(resultMap.get("token")));
                accountModel.sendToGetConfig("isapp", loginInfo.getToken(), new IBaseModel.IBaseCallBackWithMapResult() {
                    @Override
                    public void onSuccess(Map<String, Object> resultMap) {
                        // Same rule for the config step, but here the error text is read from msg
                        // instead of token.
                        if (!"1".equals(resultMap.get("flag"))) {
                            switchFail(resultMap.get("msg"));
                            return;
                        }
                        // Saving happens even if the view has been detached, so the switch still
                        // completes in storage; only the screen updates need a view.
                        accountModel.saveLoginInfo(loginInfo, resultMap);
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().switchSuccess();
                        }
                    }

                    @Override
                    public void onFail() {
                        switchFail(null);
                    }
                });
            }

            @Override
            public void onFail() {
                switchFail(null);
            }
        });
    }

    /**
     * A null msg means a transport failure and shows network_error. Otherwise the server's text is
     * shown, for example the token field when flag is "0".
     */
    private void switchFail(Object msg) {
        if (getView() != null) {
            getView().hideLoading();
            if (msg == null) {
                getView().showToastMsg(R.string.network_error);
            } else {
                getView().showToastMsg(msg.toString());
            }
        }
    }

    public void logout(DBAccount account) {
        // onProgress and onFail are empty, so a failed logout changes nothing on screen.
        accountModel.logoutAndClearDb(account, new IBaseModel.IBaseCallBack() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onSuccess() {
                getView().logoutSuccess();
            }

            @Override
            public void onFail() {
            }
        });
    }
}
