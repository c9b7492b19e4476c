/*
 * Mutable record of the logged-in user's session, fifteen strings in all: school and user
 * identity, contact and credentials, display settings, chat identity and token. It has a
 * no-argument constructor and a getter and setter per field. DBAccount extends it and copies every
 * field by name in its constructors.
 */
package com.example.is.bean.login;

/**
 * 登录结果信息（当前用户）
 */
public class LoginResultInfoBean {
    /**
     * Field names use ID in capitals, unlike InputLoginInfoBean's schoolId and userId, so code
     * moving values between the two must map them by hand.
     */
    private String schoolID;
    private String userID;
    private String phone;
    private String password;
    private String schoolName;
    private String userName;
    /**
     * userType and userRight are free strings; no set of allowed values is enforced here.
     */
    private String userType;
    private String userRight;
    /**
     * Stored as text; nothing here checks that it is a valid address.
     */
    private String schoolIp;
    private String navicolor;
    private String userImage;
    private String wxBindingImg;
    /**
     * chatID and chatName are separate from userID and userName and are not derived from them
     * here.
     */
    private String chatID;
    private String chatName;
    /**
     * Any field added to this class must also be added to both DBAccount constructors, or saved
     * accounts will lose it without any error.
     */
    private String token;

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
