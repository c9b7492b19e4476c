/*
 * Callbacks for the login screen. The three Map-based methods receive raw request results. The
 * rest show or hide the phone input and the user and school pickers, and report success or failure
 * by resource ID or by message text.
 */
package com.example.is.view;

import com.example.is.bean.jsonbean.UserSelectInfoJsonBean;
import com.example.is.bean.login.DBDistrict;

import java.util.List;
import java.util.Map;

/**
 * 登录界面视图
 */
public interface IInputUserAndPwdView extends IBaseView {
    void getLoginFlag(Map<String, Object> result);

    void getLoginToken(Map<String, Object> result);

    void getLoginConfig(Map<String, Object> result);

    void showInputPhone();

    void hideInputPhone();

    void loginSuccess();

    void showUserSelectView(List<UserSelectInfoJsonBean> userSelectList);

    void hideUserSelectView();

    void showSchoolSelectView(List<DBDistrict> provinceList, List<String> schoolList);

    void hideSchoolSelectView();

    void loginFail(int resId);

    void loginFail(String msg);
}
