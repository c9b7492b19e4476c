/*
 * Stand-in for the chat UI kit's custom row provider (com.hyphenate.easeui.widget.chatrow
 * .EaseCustomChatRowProvider), which no registry serves. Called members only.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
