/*
 * Mutable comment record holding an id, post id, text, sender, optional target user and send time;
 * only id has no setter.
 */
package com.example.is.bean.quan;

import java.util.Date;

/**
 * 评论，toUser为空时是对说说的评论，否则是回复
 */
public class QuanComment {
    /**
     * Read-only through this class, so it can only be set at field level, never through these
     * methods.
     */
    private String id;
    private String talkId;
    private String content;
    private QuanUser sendUser;
    private QuanUser toUser;
    /**
     * Date is mutable and the getter returns the stored object, so a caller that changes it alters
     * this comment.
     */
    private Date sendTime;

    public String getId() {
        return id;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public QuanUser getSendUser() {
        return sendUser;
    }

    public void setSendUser(QuanUser sendUser) {
        this.sendUser = sendUser;
    }

    public QuanUser getToUser() {
        return toUser;
    }

    public void setToUser(QuanUser toUser) {
        this.toUser = toUser;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
