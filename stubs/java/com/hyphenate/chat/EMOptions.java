/*
 * Stand-in for the chat cloud SDK's options (com.hyphenate.chat.EMOptions), which no registry serves.
 * The in-memory stand-in starts logged out in every process, so the options only record the choice.
 */
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways;
    private boolean autoLogin;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }
}
