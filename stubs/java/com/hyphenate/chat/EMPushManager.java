/*
 * Stand-in for the chat cloud SDK's push manager (com.hyphenate.chat.EMPushManager), which no
 * registry serves: the nickname goes to the cloud stand-in's account (see EMClient).
 */
package com.hyphenate.chat;

public class EMPushManager {
    public void updatePushNickname(String nickname) {
        try {
            EMClient.call("nickname", "username=" + EMClient.encode(EMClient.getInstance().getCurrentUser())
                    + "&nickname=" + EMClient.encode(nickname));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
