/*
 * Stand-in for the chat cloud SDK's conversation (com.hyphenate.chat.EMConversation), which no
 * registry serves: the messages of one peer or group, kept in memory in time order.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages live only in this object's list and are gone when the process ends, whereas the SDK's
 * conversation stores them in its local database.
 */
public class EMConversation {
    public enum EMSearchDirection { UP }

    private final String id;
    private final boolean group;
    private String extField;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id, boolean group) {
        this.id = id;
        this.group = group;
    }

    public String conversationId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String ext) {
        extField = ext;
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** 时间早于 timeStamp 的最近 maxCount 条消息, 按时间顺序 */
    public synchronized List<EMMessage> searchMsgFromDB(long timeStamp, int maxCount, EMSearchDirection direction) {
        List<EMMessage> result = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.getMsgTime() < timeStamp) {
                result.add(message);
            }
        }
        return new ArrayList<EMMessage>(result.subList(Math.max(0, result.size() - maxCount), result.size()));
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized void updateMessage(EMMessage msg) {
        EMMessage old = getMessage(msg.getMsgId());
        if (old != null) {
            messages.set(messages.indexOf(old), msg);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }
}
