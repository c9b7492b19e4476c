/*
 * Exposes each login step as a separate request and hands its result map, or null on failure, back
 * to the view, so the next step has to be started from outside. Only sendToGetLoginFlag shows the
 * loading indicator, and only the list and save methods hide it, so it stays up across the token
 * and config requests.
 */
package com.example.is.presenter;

import android.app.Activity;

import com.example.is.R;
import com.example.is.bean.login.InputLoginInfoBean;
import com.example.is.model.IBaseModel;
import com.example.is.model.LoginNewModel;
import com.example.is.view.IInputUserAndPwdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录Presenter：请求登录标志、token、配置并保存登录信息
 */
public class InputUserAndPwdPresenter extends BasePresenter<IInputUserAndPwdView> {
    private LoginNewModel loginModel;

    public InputUserAndPwdPresenter(Activity activity) {
        // saveLoginInfo需要Activity
        loginModel = new LoginNewModel(activity);
    }

    public void sendToGetLoginFlag(InputLoginInfoBean inputLoginInfo) {
        getView().showLoading(R.string.login_loading, false);
        loginModel.sendToGetLoginFlag(inputLoginInfo, new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (getView() != null) getView().getLoginFlag(resultMap);
            }

            @Override
            public void onFail() {
                // Failure is reported as a null map through the same view method, so getLoginFlag
                // has to accept null; the same holds for getLoginToken and getLoginConfig.
                if (getView() != null) getView().getLoginFlag(null);
            }
        });
    }

    public void sendToGetToken(String schoolId, String userId, String appname) {
        loginModel.sendToGetToken(schoolId, userId, appname, new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (getView() != null) getView().getLoginToken(resultMap);
            }

            @Override
            public void onFail() {
                if (getView() != null) getView().getLoginToken(null);
            }
        });
    }

    public void sendToGetConfig(String appname, String token) {
        loginModel.sendToGetConfig(appname, token, new IBaseModel.IBaseCallBackWithMapResult() {
            @Override
            public void onSuccess(Map<String, Object> resultMap) {
                if (getView() != null) getView().getLoginConfig(resultMap);
            }

            @Override
            public void onFail() {
                if (getView() != null) getView().getLoginConfig(null);
            }
        });
    }

    public void getUserSelectInfoList(ArrayList<Object> resultList) {
        getView().hideLoading();
        getView().showUserSelectView(loginModel.parseUserSelectList(resultList));
    }

    public void getSchoolSelectInfoList(ArrayList<Object> resultList) {
        // Schools are parsed first because parseProvinceList takes that parsed list; both lists
        // then go to the view together.
        List<String> schoolList = loginModel.parseSchoolSelect(resultList);
        getView().hideLoading();
        getView().showSchoolSelectView(loginModel.parseProvinceList(schoolList), schoolList);
    }

    public void saveLoginInfo(InputLoginInfoBean inputLoginInfo, Map<String, Object> loginInfoMap) {
        // The login data is stored before any panel closes; every input panel is then hidden, and
        // loginSuccess is called last.
        loginModel.saveLoginInfo(inputLoginInfo, loginInfoMap);
        getView().hideLoading();
        getView().hideInputPhone();
        getView().hideUserSelectView();
        getView().hideSchoolSelectView();
        getView().loginSuccess();
    }
}
