/*
 * Stand-in for the chat cloud SDK's callback interface (com.hyphenate.EMCallBack), which no registry
 * serves. Called members only.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String error);
}
