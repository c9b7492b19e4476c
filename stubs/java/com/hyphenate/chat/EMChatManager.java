/*
 * Stand-in for the chat cloud SDK's chat manager (com.hyphenate.chat.EMChatManager), which no registry
 * serves: the logged-in user's conversations in memory, the message listeners, sending (stored in
 * the conversation) and, for the host's part in a run or test, receive(), which delivers an incoming
 * message as the cloud would.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    public void addMessageListener(EMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(EMMessageListener l) {
        listeners.remove(l);
    }

    /** 会话Id不区分大小写(云端用户名为小写), 没有消息的会话返回 null */
    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username.toLowerCase());
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Only stores the message; unlike the SDK's sendMessage, nothing goes to the cloud or reaches
     * the peer.
     */
    public void sendMessage(EMMessage message) {
        store(message);
    }

    /** 主机一侧: 云端投递一条消息; 文本消息存入会话, 命令消息不存, 然后交给监听者 */
    public void receive(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener l : listeners) {
                l.onCmdMessageReceived(messages);
            }
            return;
        }
        store(message);
        for (EMMessageListener l : listeners) {
            l.onMessageReceived(messages);
        }
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized void store(EMMessage message) {
        boolean group = message.getChatType() != EMMessage.ChatType.Chat;
        String id = (!group && message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo()).toLowerCase();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, group);
            conversations.put(id, conversation);
        }
        conversation.appendMessage(message);
    }
}
