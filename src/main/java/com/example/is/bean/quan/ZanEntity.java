package com.example.is.bean.quan;

import java.util.Date;

/**
 * 点赞
 */
public class ZanEntity {
    private String msgid;
    private Date zanTime;
    private QuanUser zanUser;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public Date getZanTime() {
        return zanTime;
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
