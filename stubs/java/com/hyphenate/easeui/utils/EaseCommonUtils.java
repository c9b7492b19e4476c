/*
 * Stand-in for the chat UI kit's common utilities (com.hyphenate.easeui.utils.EaseCommonUtils), which
 * no registry serves. Called members only.
 */
package com.hyphenate.easeui.utils;

import android.os.Environment;

public class EaseCommonUtils {
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
