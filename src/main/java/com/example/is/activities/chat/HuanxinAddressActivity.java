/*
 * Lists users stored in the local DBUserInfo table by username and opens a single chat with the
 * tapped one. A tapped position maps straight back into userList, which holds because names is
 * built from userList in one loop in the same order.
 */
package com.example.is.activities.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.ui.NaviBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信通讯录: 聊过天的用户(HxService存入本地数据库的), 点击进入单聊
 */
public class HuanxinAddressActivity extends BaseActivitySimple {
    private List<DBUserInfo> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_list_layout);
        NaviBarUtil.initSystemBar(this);
        ((TextView) findViewById(R.id.tv_chat_list_title)).setText(R.string.chat_address_title);

        // Reads every DBUserInfo row synchronously on the main thread; an empty table gives an
        // empty list.
        userList = ISApplication.getDaoSession(this).queryBuilder(DBUserInfo.class).list();
        List<String> names = new ArrayList<String>();
        for (DBUserInfo userInfo : userList) {
            names.add(userInfo.getUsername());
        }
        ListView lv_chat_list = (ListView) findViewById(R.id.lv_chat_list);
        lv_chat_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv_chat_list.setOnItemClickListener((parent, view, position, id) -> showSingleChat(userList.get(position)));
    }

    private void showSingleChat(DBUserInfo userInfo) {
        // The login info must already be set, since its getters are called without a null check.
        LoginResultInfoBean loginInfo = ((ISApplication) getApplication()).getLoginInfo();
        // Pairs the other user's id, name and image with the logged-in user's chat id, name and
        // picture, so the chat screen gets both sides without another lookup.
        Intent chatIntent = new Intent(this, GroupChatActivity.class);
        // 聊天类型	单聊
        chatIntent.putExtra("chatType", 1);
        chatIntent.putExtra("userId", userInfo.getUserid());
        chatIntent.putExtra("ChatToUserNick", userInfo.getUsername());
        chatIntent.putExtra("ChatToUserImage", userInfo.getUserimage());
        chatIntent.putExtra("ChatUserId", loginInfo.getChatID());
        chatIntent.putExtra("ChatUserNick", loginInfo.getChatName());
        chatIntent.putExtra("ChatUserPic", loginInfo.getUserImage());
        startActivity(chatIntent);
    }
}
