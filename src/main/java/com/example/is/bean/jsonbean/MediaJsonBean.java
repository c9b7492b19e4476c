/*
 * Read-only holder for three upload reply strings; with no setters or constructor, only field
 * population fills it.
 */
package com.example.is.bean.jsonbean;

/**
 * ISLearn 上传文件的返回 (文件名、本地路径、服务器地址)
 */
public class MediaJsonBean {
    private String fileName;
    private String localUrl;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getUrl() {
        return url;
    }
}
