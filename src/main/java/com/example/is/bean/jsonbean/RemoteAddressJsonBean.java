/*
 * Read-only address and password strings; nothing here checks or formats either value.
 */
package com.example.is.bean.jsonbean;

/**
 * 远程桌面地址 (向日葵主机地址及会话密码)
 */
public class RemoteAddressJsonBean {
    private String url;
    private String pwd;

    public String getUrl() {
        return url;
    }

    public String getPwd() {
        return pwd;
    }
}
