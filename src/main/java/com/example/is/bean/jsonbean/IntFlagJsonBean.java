/*
 * Flag and message are kept as strings, so success checks compare text, not numbers.
 */
package com.example.is.bean.jsonbean;

/**
 * 只有flag和msg的服务器返回，flag为"1"表示成功
 */
public class IntFlagJsonBean {
    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
