/*
 * Manages saved accounts as the view of an AccountManagerPresenter, which the base class exposes
 * as p. onResume asks the presenter for the list, and showAccountList stores it and rebuilds the
 * rows, marking the current account by chat id. Tapping another account switches to it, and
 * long-pressing another account deletes it after confirmation. Logout passes the current account
 * to the presenter. The presenter answers through switchSuccess or logoutSuccess, which close
 * every activity and then open the main screen or the login screen.
 */
package com.example.is.activities.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.setting.DBAccount;
import com.example.is.is.ISApplication;
import com.example.is.presenter.AccountManagerPresenter;
import com.example.is.view.IAccountManagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号管理：登录过的帐号列表（点击切换，长按删除），添加帐号，退出登录
 */
public class AccountManagerMVPActivity extends BaseMVPActivity<IAccountManagerView, AccountManagerPresenter>
        implements IAccountManagerView {
    private ListView accountListView;
    /**
     * Replaced wholesale by showAccountList. Click positions index into this list, so it must
     * match the adapter's rows.
     */
    private List<DBAccount> accountList = new ArrayList<DBAccount>();
    //当前登录帐号的环信Id（学校Id_用户Id），也是帐号表的主键
    private String currentChatID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_manager_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.account_manager_title);
        accountListView = (ListView) findViewById(R.id.lv_account);
        // Read once at creation; row marking and every action compare against this value for the
        // life of the screen.
        currentChatID = ((ISApplication) getApplication()).getLoginInfo().getChatID();

        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DBAccount account = accountList.get(position);
                // Tapping the current account does nothing.
                if (!account.getChatID().equals(currentChatID)) {
                    p.switchAccount(account);
                }
            }
        });
        accountListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final DBAccount account = accountList.get(position);
                // 当前帐号只能通过退出登录删除
                if (!account.getChatID().equals(currentChatID)) {
                    showConfirm(R.string.account_delete_alert, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            p.deleteAccount(account);
                        }
                    });
                }
                // Returns true even when nothing was done, so a long press never falls through to
                // a click.
                return true;
            }
        });
        findViewById(R.id.btn_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUserAndPasswordActvity.startInputUserAndPasswordActivity(AccountManagerMVPActivity.this, true, false);
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm(R.string.alert_message_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBAccount current = null;
                        // Linear search for the current account. If no row matches, logout
                        // receives null.
                        for (DBAccount account : accountList) {
                            if (account.getChatID().equals(currentChatID)) {
                                current = account;
                            }
                        }
                        p.logout(current);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs on first display, so onCreate does not need its own list request.
        super.onResume();
        // 添加帐号返回后刷新
        p.getAccountList();
    }

    /**
     * Shared confirmation dialog; its negative button only dismisses it.
     */
    private void showConfirm(int messageRes, DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(messageRes)
                .setPositiveButton(R.string.confirm, confirmListener)
                .setNegativeButton(R.string.alert_cancel, null).show();
    }

    @Override
    public AccountManagerPresenter createPersenter() {
        // Builds the presenter with this activity as its view.
        return new AccountManagerPresenter(this);
    }

    @Override
    public void showAccountList(List<DBAccount> accountList) {
        this.accountList = accountList;
        List<String> names = new ArrayList<String>();
        for (DBAccount account : accountList) {
            // Row text is the chat name, two spaces and the school name, plus a suffix when the
            // row is the current account.
            String name = account.getChatName() + "  " + account.getSchoolName();
            if (account.getChatID().equals(currentChatID)) {
                name += getString(R.string.account_current);
            }
            names.add(name);
        }
        // A new adapter is created on each call, so the rows always reflect the latest list.
        accountListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void switchSuccess() {
        // 关闭旧帐号的所有界面，用新帐号打开主界面
        ActivityController.finishAll();
        // finishAll runs before the main screen starts, so only the new account's screens remain.
        TabActivity.startTabActivity(this);
    }

    @Override
    public void logoutSuccess() {
        ActivityController.finishAll();
        // The login screen is opened with both flags false, whereas add account passes true as the
        // first flag.
        InputUserAndPasswordActvity.startInputUserAndPasswordActivity(this, false, false);
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AccountManagerMVPActivity.class));
    }
}
