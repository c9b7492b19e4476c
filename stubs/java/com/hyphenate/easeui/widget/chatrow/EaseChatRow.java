/*
 * Stand-in for the chat UI kit's message row (com.hyphenate.easeui.widget.chatrow.EaseChatRow), which
 * no registry serves: a row showing one text line about its message.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatRow extends LinearLayout {
    protected final EMMessage message;
    protected final TextView textView;

    /**
     * Ignores position and adapter, unlike the kit's row, which uses position for timestamps and
     * adapter for refreshes.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        textView = new TextView(context);
        textView.setPadding(24, 12, 24, 12);
        addView(textView);
    }

    protected String senderNick() {
        return message.direct() == EMMessage.Direct.SEND ? "你" : message.getStringAttribute("ChatUserNick", message.getFrom());
    }

    protected String text() {
        return message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
    }
}
