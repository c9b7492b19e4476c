/*
 * Stand-in for the chat cloud SDK's logger (com.hyphenate.util.EMLog), which no registry serves:
 * writes to the Android log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
