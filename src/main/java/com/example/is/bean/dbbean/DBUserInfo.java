/*
 * Mutable record of a chat user with an id, display name and image string. All three are set
 * through the constructor and can be changed by setters. Nothing is validated, so any field may be
 * null.
 */
package com.example.is.bean.dbbean;

/**
 * 聊天用户信息(环信Id、昵称、头像), 表 ISUSERINFO 的实体, 见 UserInfoDao
 */
public class DBUserInfo {
    private String userid;
    private String username;
    private String userimage;

    public DBUserInfo(String userid, String username, String userimage) {
        this.userid = userid;
        this.username = username;
        this.userimage = userimage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }
}
