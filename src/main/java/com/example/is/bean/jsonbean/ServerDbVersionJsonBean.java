/*
 * The version is held as text; this class neither parses nor compares it.
 */
package com.example.is.bean.jsonbean;

/**
 * 服务器学校数据库版本
 */
public class ServerDbVersionJsonBean {
    private String version;

    public String getVersion() {
        return version;
    }
}
