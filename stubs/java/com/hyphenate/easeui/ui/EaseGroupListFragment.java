/*
 * Stand-in for the chat UI kit's group list (com.hyphenate.easeui.ui.EaseGroupListFragment), which no
 * registry serves: a title bar and the groups the user is in, as the cloud stand-in answers them.
 */
package com.hyphenate.easeui.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class EaseGroupListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMGroup group);
    }

    private int titleBarColor;
    private EaseConversationListItemClickListener listener;

    public void setTitleBarBackgroundColor(int color) {
        titleBarColor = color;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener l) {
        listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = EaseViews.box(getActivity(), LinearLayout.VERTICAL, null);
        TextView title = EaseViews.text(getActivity(), "群聊", "title", null);
        title.setBackgroundColor(titleBarColor);
        root.addView(title);
        final ListView listView = new ListView(getActivity());
        listView.setTag("list");
        root.addView(listView, EaseViews.fillHeight());
        new Thread(() -> {
            try {
                final List<EMGroup> groups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                final List<String> names = new ArrayList<String>();
                for (EMGroup group : groups) {
                    names.add(group.getGroupName() + " (" + group.getMembers().size() + "人)");
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, names));
                    listView.setOnItemClickListener((parent, view, position, id) -> listener.onListItemClicked(groups.get(position)));
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return root;
    }
}
