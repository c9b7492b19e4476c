/*
 * Holds a single read-only result string, handed to callers without any parsing here.
 */
package com.example.is.bean.jsonbean;

/**
 * 只含 result 字段的应答, 如 {"result":"true@0"}
 */
public class FlagJsonBean {
    private String result;

    public String getResult() {
        return result;
    }
}
