/*
 * Stand-in for the chat UI kit's revoked-message row (com.hyphenate.easeui.widget.chatrow
 * .EaseChatRowRovoke), which no registry serves.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowRovoke extends EaseChatRow {
    public EaseChatRowRovoke(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(senderNick() + "撤回了一条消息");
    }
}
