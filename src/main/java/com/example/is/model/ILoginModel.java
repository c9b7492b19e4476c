/*
 * Contract for logging in: first looking up the school's server address, then logging in either
 * with the school and user ID alone or with a password and user type as well. Results arrive
 * through three callback stages: server login, SMS login and chat login. The SMS stage is handed
 * the chat callback along with the login bean.
 */
package com.example.is.model;

import com.example.is.bean.chat.GroupUserPush;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.webservice.LoginInfo;

import java.util.List;

public interface ILoginModel extends IBaseModel{

    void getSchoolIP(String schoolID, IBaseCallBack schoolCallBack);

    void login(String schoolID, String userID, ILoginCallBack loginCallBack, ISmsLoginCallBack smsLoginCallBack, IHXLoginCallBack hxLoginCallBack);

    void login(String schoolID, String userID, String password, String userType, ILoginCallBack loginCallBack, ISmsLoginCallBack smsLoginCallBack, IHXLoginCallBack hxLoginCallBack);

    interface ILoginCallBack{
        void onProgress();
        void onSuccess(List<LoginInfo> webLoginResultList, LoginResultInfoBean loginInfo);
        void onFail();
    }
    interface ISmsLoginCallBack{
        void onSuccess(LoginResultInfoBean loginInfo, IHXLoginCallBack hxLoginCallBack);
        void onFail();
    }
    /** 登录到环信*/
    interface IHXLoginCallBack{
        void onProgress();
        void onSuccess(LoginResultInfoBean loginInfo, List<GroupUserPush> groupUsers);
        void onFail();
    }
}
