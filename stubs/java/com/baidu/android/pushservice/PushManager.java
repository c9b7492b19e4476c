/*
 * Stand-in for the Baidu Cloud Push client (com.baidu.android.pushservice), which no registry serves.
 * There is no push channel on this machine: the app only stops it on logout, and there is
 * nothing to stop.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    public static void stopWork(Context context) {
        Log.i("PushManager", "push work stopped for " + context.getPackageName());
    }
}
