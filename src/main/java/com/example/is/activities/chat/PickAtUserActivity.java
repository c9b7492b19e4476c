/*
 * Lets the user pick a group member to mention. Members of the groupId group are fetched from the
 * Hyphenate server on a worker thread, the current user is dropped, and the nicknames are shown on
 * the UI thread. Tapping one returns it as the "username" extra with RESULT_OK and closes the
 * screen; leaving any other way sets no result.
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
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊中输入@后选择要提醒的群成员, 返回其昵称("username")
 */
public class PickAtUserActivity extends BaseActivitySimple {
    private ListView lv_chat_list;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_list_layout);
        NaviBarUtil.initSystemBar(this);
        groupId = getIntent().getStringExtra("groupId");
        ((TextView) findViewById(R.id.tv_chat_list_title)).setText(R.string.chat_pick_at_title);
        lv_chat_list = (ListView) findViewById(R.id.lv_chat_list);
        // 群成员从环信服务器获取, 不能在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    final List<String> nicks = new ArrayList<String>();
                    for (String member : group.getMembers()) {
                        // 不显示自己
                        if (!member.equalsIgnoreCase(EMClient.getInstance().getCurrentUser())) {
                            nicks.add(group.getMemberNick(member));
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMembers(nicks);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    showToastMsg(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * The click listener is attached together with the adapter, so taps are not handled before the
     * members arrive. Position indexes the same nicks list the adapter shows.
     */
    private void showMembers(final List<String> nicks) {
        lv_chat_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nicks));
        lv_chat_list.setOnItemClickListener((parent, view, position, id) -> {
            // Returns the nickname, not the member id, so two members with the same nickname look
            // the same to the caller.
            setResult(RESULT_OK, new Intent().putExtra("username", nicks.get(position)));
            finish();
        });
    }
}
