/*
 * Saved account entry with exactly the fields of LoginResultInfoBean. It is built either by
 * copying an existing login result or from fifteen explicit values.
 */
package com.example.is.bean.setting;

import com.example.is.bean.login.LoginResultInfoBean;

/**
 * 已登录过的帐号（帐号管理），字段同登录结果信息
 */
public class DBAccount extends LoginResultInfoBean {

    /**
     * Copies by reading every getter and passing the values to the full constructor, so a null
     * loginInfo throws NullPointerException. The strings are shared, which is harmless because
     * strings are immutable.
     */
    public DBAccount(LoginResultInfoBean loginInfo) {
        this(loginInfo.getSchoolID(), loginInfo.getUserID(), loginInfo.getPhone(),
                loginInfo.getPassword(), loginInfo.getSchoolName(), loginInfo.getUserName(),
                loginInfo.getUserType(), loginInfo.getUserRight(), loginInfo.getSchoolIp(),
                loginInfo.getNavicolor(), loginInfo.getUserImage(), loginInfo.getWxBindingImg(),
                loginInfo.getChatID(), loginInfo.getChatName(), loginInfo.getToken());
    }

    /**
     * Fifteen string parameters in a fixed order. The copy constructor above depends on this
     * order, and a swap compiles without error.
     */
    public DBAccount(String schoolID, String userID, String phone, String password,
                String schoolName, String userName, String userType, String userRight,
                String schoolIp, String navicolor, String userImage, String wxBindingImg,
                String chatID, String chatName, String token) {
        setSchoolID(schoolID);
        setUserID(userID);
        setPhone(phone);
        setPassword(password);
        setSchoolName(schoolName);
        setUserName(userName);
        setUserType(userType);
        setUserRight(userRight);
        setSchoolIp(schoolIp);
        setNavicolor(navicolor);
        setUserImage(userImage);
        setWxBindingImg(wxBindingImg);
        setChatID(chatID);
        setChatName(chatName);
        setToken(token);
    }
}
