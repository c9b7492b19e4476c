/*
 * Stand-in for the chat cloud SDK's message (com.hyphenate.chat.EMMessage), which no registry serves.
 * A message of the in-memory chat cloud stand-in (see EMClient): type, chat type, direction, sender,
 * receiver, time, body, string attributes and the unread mark.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    /**
     * Only text and command messages exist here, whereas the SDK's Type also covers image, video,
     * location, voice and file messages.
     */
    public enum Type { TXT, CMD }

    public enum Direct { SEND, RECEIVE }

    private static long lastTime;

    private final String msgId = UUID.randomUUID().toString();
    private final long msgTime = nextTime();
    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private boolean unread;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        unread = direct == Direct.RECEIVE;
    }

    // 时间严格递增, 同一毫秒内的消息也有先后
    private static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Attributes are strings only here, whereas the SDK's message also stores int, long, boolean
     * and JSON values.
     */
    public void setAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    public String getStringAttribute(String attr, String defaultValue) {
        String value = attributes.get(attr);
        return value == null ? defaultValue : value;
    }

    public String getStringAttribute(String attr) throws HyphenateException {
        String value = attributes.get(attr);
        if (value == null) {
            throw new HyphenateException("attribute " + attr + " not found");
        }
        return value;
    }
}
