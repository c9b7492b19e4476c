/*
 * Mutable holder for what the login flow collects before a request: school and user ids, password,
 * phone, name and token. There is no constructor, so every field starts null until a setter runs.
 * Nothing here checks that required fields were filled.
 */
package com.example.is.bean.login;

/**
 * 登录输入信息
 */
public class InputLoginInfoBean {
    private String schoolId;
    private String userId;
    /**
     * Held as a plain String and returned by its getter exactly as the caller set it.
     */
    private String password;
    private String phone;
    private String userName;
    private String token;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
