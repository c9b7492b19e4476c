/*
 * Stand-in for the chat cloud SDK's message body (com.hyphenate.chat.EMMessageBody), which no
 * registry serves.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
