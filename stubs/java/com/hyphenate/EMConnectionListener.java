/*
 * Stand-in for the chat cloud SDK's connection listener (com.hyphenate.EMConnectionListener), which no
 * registry serves. Called members only.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
