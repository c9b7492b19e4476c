/*
 * Like record pointing at a message, with a time and a user. msgid and zanTime have setters but no
 * getters, so only zanUser can be read back.
 */
package com.example.is.bean.quan;

import java.util.Date;

/**
 * 点赞
 */
public class ZanEntity {
    private String msgid;
    private Date zanTime;
    private QuanUser zanUser;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setZanTime(Date zanTime) {
        this.zanTime = zanTime;
    }

    public QuanUser getZanUser() {
        return zanUser;
    }

    public void setZanUser(QuanUser zanUser) {
        this.zanUser = zanUser;
    }
}
