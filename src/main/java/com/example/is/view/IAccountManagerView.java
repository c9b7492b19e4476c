/*
 * Callbacks a presenter uses to show stored accounts and to report that a switch or a logout
 * finished.
 */
package com.example.is.view;

import com.example.is.bean.setting.DBAccount;

import java.util.List;

/**
 * 帐号管理视图
 */
public interface IAccountManagerView extends IBaseView {
    void showAccountList(List<DBAccount> accountList);

    void switchSuccess();

    void logoutSuccess();
}
