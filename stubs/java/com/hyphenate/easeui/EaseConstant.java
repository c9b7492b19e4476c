/*
 * Stand-in for the chat UI kit's constants (com.hyphenate.easeui.EaseConstant), which no registry
 * serves. Called members only.
 */
package com.hyphenate.easeui;

public class EaseConstant {
    public static int TOTAL_UNREAD_NO = 0;
    public static boolean isAdmin = false;
}
