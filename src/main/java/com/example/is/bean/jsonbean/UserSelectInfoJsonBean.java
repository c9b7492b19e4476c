/*
 * Read-only choice entry carrying a school id, user id, user name and school name, all as strings.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的用户（学校）选择项
 */
public class UserSelectInfoJsonBean {
    /**
     * Field names differ from the JSON keys, so these annotations are what bind them; keep them
     * when renaming fields.
     */
    @SerializedName("schoolid")
    private String schoolId;
    @SerializedName("userid")
    private String userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("sl_name")
    private String schoolName;

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
