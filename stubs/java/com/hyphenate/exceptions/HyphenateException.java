/*
 * Stand-in for the chat cloud SDK's exception (com.hyphenate.exceptions.HyphenateException), which no
 * registry serves.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
