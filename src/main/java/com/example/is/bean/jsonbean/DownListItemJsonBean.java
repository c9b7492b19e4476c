/*
 * Gson data holder for one list item. It maps JSON keys to differently named fields through
 * @SerializedName and only stores and returns values.
 */
package com.example.is.bean.jsonbean;

import com.google.gson.annotations.SerializedName;

public class DownListItemJsonBean {
    /**
     * When "isnew" is absent, Gson leaves the field false.
     */
    @SerializedName("isnew")
    private boolean isNew;
    /**
     * The JSON key "iconName" fills title, so renaming the field is safe but changing the
     * annotation is not.
     */
    @SerializedName("iconName")
    private String title;
    @SerializedName("newContent")
    private String content;
    @SerializedName("newDateStr")
    private String lastTime;
    /**
     * "iconPath" is kept as a plain string; the holder does not check it.
     */
    @SerializedName("iconPath")
    private String imagePath;
    /**
     * "linkStr" fills viewName. Missing string keys stay null.
     */
    @SerializedName("linkStr")
    private String viewName;
    @SerializedName("param")
    private String params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * The getter and the setter setNew follow the JavaBean naming for booleans.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
