/*
 * Shows a group's name, member nicknames and a notification switch for the group named by the
 * groupId intent extra. The switch reads and writes the group's SP entry at once. Group data is
 * fetched from the Hyphenate server on a worker thread and posted back to the UI thread to fill
 * the title and list.
 */
package com.example.is.activities.chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情: 群名、群成员和消息提醒开关
 * 提醒设置存在SP中, 键为群Id: "1" 每条消息都提醒, "0" 只提醒@我的消息(HxService、GroupChatActivity读取)
 */
public class GroupDetailsActivity extends BaseActivitySimple {
    private TextView tv_chat_list_title;
    private ListView lv_chat_list;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_list_layout);
        NaviBarUtil.initSystemBar(this);
        groupId = getIntent().getStringExtra("groupId");
        tv_chat_list_title = (TextView) findViewById(R.id.tv_chat_list_title);
        lv_chat_list = (ListView) findViewById(R.id.lv_chat_list);
        // The raw group Id is shown as the title until the server reply replaces it with the group
        // name and member count.
        tv_chat_list_title.setText(groupId);

        Switch sw_chat_push = (Switch) findViewById(R.id.sw_chat_push);
        sw_chat_push.setVisibility(View.VISIBLE);
        // When nothing is stored for this group the default "1" applies, so the switch starts on
        // and every message notifies.
        sw_chat_push.setChecked(SPUtils.get(this, groupId, "1").toString().equals("1"));
        sw_chat_push.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.put(GroupDetailsActivity.this, groupId, isChecked ? "1" : "0");
            // Sets the huanxinpush flag to true whenever any group's setting is changed.
            SPUtils.put(GroupDetailsActivity.this, "huanxinpush", true);
        });

        // 群信息从环信服务器获取, 不能在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    final List<String> nicks = new ArrayList<String>();
                    // Nicknames are gathered on the worker thread from the fetched group. List
                    // order follows getMembers, and the title count is the size of this list.
                    for (String member : group.getMembers()) {
                        nicks.add(group.getMemberNick(member));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_chat_list_title.setText(getString(R.string.chat_group_members, group.getGroupName(), nicks.size()));
                            lv_chat_list.setAdapter(new ArrayAdapter<String>(GroupDetailsActivity.this, android.R.layout.simple_list_item_1, nicks));
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    showToastMsg(e.getMessage());
                }
            }
        }).start();
    }
}
