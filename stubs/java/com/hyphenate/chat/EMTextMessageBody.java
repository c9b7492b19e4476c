/*
 * Stand-in for the chat cloud SDK's text body (com.hyphenate.chat.EMTextMessageBody), which no
 * registry serves.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
