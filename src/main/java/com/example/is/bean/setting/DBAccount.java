package com.example.is.bean.setting;

import com.example.is.bean.login.LoginResultInfoBean;

/**
 * 已登录过的帐号（帐号管理）
 */
public class DBAccount {
    private String schoolID;
    private String userID;
    private String phone;
    private String password;
    private String schoolName;
    private String userName;
    private String userType;
    private String userRight;
    private String schoolIp;
    private String navicolor;
    private String userImage;
    private String wxBindingImg;
    private String chatID;
    private String chatName;
    private String token;

    public DBAccount(LoginResultInfoBean loginInfo) {
        this.schoolID = loginInfo.getSchoolID();
        this.userID = loginInfo.getUserID();
        this.phone = loginInfo.getPhone();
        this.password = loginInfo.getPassword();
        this.schoolName = loginInfo.getSchoolName();
        this.userName = loginInfo.getUserName();
        this.userType = loginInfo.getUserType();
        this.userRight = loginInfo.getUserRight();
        this.schoolIp = loginInfo.getSchoolIp();
        this.navicolor = loginInfo.getNavicolor();
        this.userImage = loginInfo.getUserImage();
        this.wxBindingImg = loginInfo.getWxBindingImg();
        this.chatID = loginInfo.getChatID();
        this.chatName = loginInfo.getChatName();
        this.token = loginInfo.getToken();
    }

    public DBAccount(String schoolID, String userID, String phone, String password, String schoolName, String userName, String userType, String userRight, String schoolIp, String navicolor, String userImage, String wxBindingImg, String chatID, String chatName, String token) {
        this.schoolID = schoolID;
        this.userID = userID;
        this.phone = phone;
        this.password = password;
        this.schoolName = schoolName;
        this.userName = userName;
        this.userType = userType;
        this.userRight = userRight;
        this.schoolIp = schoolIp;
        this.navicolor = navicolor;
        this.userImage = userImage;
        this.wxBindingImg = wxBindingImg;
        this.chatID = chatID;
        this.chatName = chatName;
        this.token = token;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserRight() {
        return userRight;
    }

    public void setUserRight(String userRight) {
        this.userRight = userRight;
    }

    public String getSchoolIp() {
        return schoolIp;
    }

    public void setSchoolIp(String schoolIp) {
        this.schoolIp = schoolIp;
    }

    public String getNavicolor() {
        return navicolor;
    }

    public void setNavicolor(String navicolor) {
        this.navicolor = navicolor;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getWxBindingImg() {
        return wxBindingImg;
    }

    public void setWxBindingImg(String wxBindingImg) {
        this.wxBindingImg = wxBindingImg;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
