/*
 * Gson data holder for a login response. Each value is kept as a String under the JSON key given
 * by @SerializedName, with plain getters and setters.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class LoginConfigJsonBean {

    /**
     * "flag" is read as text, so callers compare strings and not booleans.
     */
    @SerializedName("flag")
    private String resultFlag;
    /**
     * "vip" is also a String and not a boolean, so any check on it must compare text.
     */
    @SerializedName("vip")
    private String isVip;
    /**
     * "sl_name" fills schoolName. Any key missing from the response leaves its field null.
     */
    @SerializedName("sl_name")
    private String schoolName;
    @SerializedName("username")
    private String userName;
    @SerializedName("wxheadimgurl")
    private String wxHeadImageUrl;
    /**
     * The key must stay spelled "rigthid", as the response sends it, or rightId stays null.
     */
    @SerializedName("rigthid")
    private String rightId;
    /**
     * The value of "yearColor" is stored in naviColor as raw text, with no parsing.
     */
    @SerializedName("yearColor")
    private String naviColor;
    /**
     * "webserverhttp" fills everySchoolIp as a plain string.
     */
    @SerializedName("webserverhttp")
    private String everySchoolIp;
    /**
     * "usertype" is kept as a String, so a numeric code in the JSON arrives as text.
     */
    @SerializedName("usertype")
    private String userType;
    @SerializedName("photo")
    private String photo;

    public String getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(String resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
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

    public String getWxHeadImageUrl() {
        return wxHeadImageUrl;
    }

    public void setWxHeadImageUrl(String wxHeadImageUrl) {
        this.wxHeadImageUrl = wxHeadImageUrl;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getNaviColor() {
        return naviColor;
    }

    public void setNaviColor(String naviColor) {
        this.naviColor = naviColor;
    }

    public String getEverySchoolIp() {
        return everySchoolIp;
    }

    public void setEverySchoolIp(String everySchoolIp) {
        this.everySchoolIp = everySchoolIp;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
