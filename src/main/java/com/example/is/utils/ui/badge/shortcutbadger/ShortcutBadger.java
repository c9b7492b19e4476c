/*
 * Sets the launcher icon badge by broadcasting the badge-count action, naming the app's launcher
 * activity; a count of 0 clears the badge.
 */
package com.example.is.utils.ui.badge.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标: 发送通用的桌面角标广播(android.intent.action.BADGE_COUNT_UPDATE), 数量为0时移除角标
 */
public class ShortcutBadger {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void applyCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        // An app with no launch intent, or one whose intent has no component, sends nothing.
        if (launcher == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // The receiver finds the icon by package and class name, so both come from the launcher
        // component rather than from the caller.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    public static void removeCount(Context context) {
        applyCount(context, 0);
    }
}
