/*
 * Mutable user reference holding an id, name and head image path, all strings. Because it is
 * Serializable, it can be put into an Intent or Bundle as an extra, which needs every field to be
 * serializable too.
 */
package com.example.is.bean.quan;

import java.io.Serializable;

/**
 * 圈子用户，userId为"学校ID_用户ID"
 */
public class QuanUser implements Serializable {
    private String userId;
    private String userName;
    private String headPath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
