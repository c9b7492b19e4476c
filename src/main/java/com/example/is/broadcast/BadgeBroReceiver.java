/*
 * Reads the Hyphenate unread message count, caches it in EaseConstant.TOTAL_UNREAD_NO and pushes
 * it to the launcher badge; it does not check the intent's action.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;

/**
 * 收到 "action.is.update.badge" 后按环信未读总数更新桌面角标
 */
public class BadgeBroReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int unreadNo = EMClient.getInstance().chatManager().getUnreadMessageCount();
        EaseConstant.TOTAL_UNREAD_NO = unreadNo;
        // Uses the application context so the badge call does not hold the receiver's short-lived
        // context.
        ShortcutBadger.applyCount(context.getApplicationContext(), unreadNo);
    }
}
