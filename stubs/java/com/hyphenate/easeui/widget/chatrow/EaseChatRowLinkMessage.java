/*
 * Stand-in for the chat UI kit's link-message row (com.hyphenate.easeui.widget.chatrow
 * .EaseChatRowLinkMessage), which no registry serves: the text as a link card.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowLinkMessage extends EaseChatRow {
    public EaseChatRowLinkMessage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        textView.setTextColor(Color.rgb(0x1e, 0x6f, 0xd9));
        textView.setText(senderNick() + ": " + text() + "\n点击查看");
    }
}
