/*
 * Declares a password change from oldpwd to newpwd for userID, answered through a callback that
 * carries a message on success and on failure.
 */
package com.example.is.model;

/**
 * 修改密码model
 */
public interface IChangePsdModel {
    void changePsd(String sl_id, String userID, String oldpwd, String newpwd, IChangePsdCallback callback);

    interface IChangePsdCallback {
        void onSuccess(String msg);

        void onFail(String msg);
    }
}
