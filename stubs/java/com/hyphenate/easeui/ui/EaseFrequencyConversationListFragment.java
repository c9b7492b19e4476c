/*
 * Stand-in for the chat UI kit's conversation list (com.hyphenate.easeui.ui
 * .EaseFrequencyConversationListFragment), which no registry serves: a title bar with back and two
 * right images, and the conversations (newest first, passed through the app's ext hook) with the
 * other party's avatar and nick from the ext field, the last message and the unread count.
 */
package com.hyphenate.easeui.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseFrequencyConversationListFragment extends Fragment implements EMMessageListener {
    public interface EaseFrequencyConversationExtAddInter {
        List<EMConversation> addExt(List<EMConversation> conversationList);
    }

    public interface EaseFrequencyConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public boolean isShowBackBtn;
    private int titleBarColor;
    private EaseFrequencyConversationExtAddInter conversationInter;
    private EaseFrequencyConversationListItemClickListener itemClickListener;
    private View.OnClickListener leftListener, rightImageListener, rightImage2Listener;
    private List<EMConversation> conversations = new ArrayList<EMConversation>();
    private BaseAdapter adapter;

    public void setTitleBarBackgroundColor(int color) {
        titleBarColor = color;
    }

    public void setConversationInter(EaseFrequencyConversationExtAddInter inter) {
        conversationInter = inter;
    }

    public void setFrequencyConversationListItemClickListener(EaseFrequencyConversationListItemClickListener l) {
        itemClickListener = l;
    }

    public void setLeftLayoutListener(View.OnClickListener l) {
        leftListener = l;
    }

    public void setRightImageClickListener(View.OnClickListener l) {
        rightImageListener = l;
    }

    public void setRightImage2ClickListener(View.OnClickListener l) {
        rightImage2Listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = EaseViews.box(getActivity(), LinearLayout.VERTICAL, null);
        LinearLayout bar = EaseViews.box(getActivity(), LinearLayout.HORIZONTAL, "titleBar");
        bar.setBackgroundColor(titleBarColor);
        View back = EaseViews.text(getActivity(), "<", "left", leftListener);
        back.setVisibility(isShowBackBtn ? View.VISIBLE : View.GONE);
        bar.addView(back);
        bar.addView(EaseViews.text(getActivity(), "消息", "title", null), EaseViews.fill());
        bar.addView(EaseViews.image(getActivity(), android.R.drawable.ic_menu_agenda, "rightImage2", rightImage2Listener));
        bar.addView(EaseViews.image(getActivity(), android.R.drawable.ic_menu_myplaces, "rightImage", rightImageListener));
        root.addView(bar);
        ListView listView = new ListView(getActivity());
        listView.setTag("list");
        adapter = new BaseAdapter() {
            public int getCount() {
                return conversations.size();
            }

            public Object getItem(int position) {
                return conversations.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                EMConversation conversation = conversations.get(position);
                JSONObject ext = new JSONObject();
                try {
                    ext = new JSONObject(String.valueOf(conversation.getExtField()));
                } catch (Exception e) {
                    // 没有扩展信息时显示会话Id
                }
                EMMessage last = conversation.getLastMessage();
                String text = ext.optString("toNick", conversation.conversationId())
                        + (conversation.getUnreadMsgCount() > 0 ? " (" + conversation.getUnreadMsgCount() + ")" : "")
                        + "\n" + (last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
                LinearLayout row = EaseViews.box(getActivity(), LinearLayout.HORIZONTAL, null);
                row.addView(EaseViews.avatar(getActivity(), ext.optString("toImg")));
                row.addView(EaseViews.text(getActivity(), text, null, null));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> itemClickListener.onListItemClicked(conversations.get(position)));
        root.addView(listView, EaseViews.fillHeight());
        EMClient.getInstance().chatManager().addMessageListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    private void refresh() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        conversations = conversationInter == null ? list : conversationInter.addExt(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        getView().post(this::refresh);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        getView().post(this::refresh);
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }
}
