/*
 * Stand-in for the chat UI kit's chat screen (com.hyphenate.easeui.ui.EaseChatFragment), which no
 * registry serves. Arguments: "chatType" (1 single, 2 group), "userId" (peer or group id), the sender's
 * "ChatUserId"/"ChatUserNick"/"ChatUserPic" (set as attributes on every sent text) and
 * "ChatToUserNick" (the title). Shows the conversation (custom rows from the helper's provider, else
 * avatar + nick + text), marks it read and sends "action.is.update.badge"; an "@" typed in a group goes
 * to the app's TextWatcher; a result with "username" is appended to the input.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowLinkMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        boolean onMessageBubbleLongClick(EMMessage message);

        boolean onMessageBubbleClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        void onEnterToChatDetails();

        void onAvatarLongClick(String username, String userNick, String imageUrl);

        void onAvatarClick(String username, String userNick, String imageUrl);

        boolean onImageLinkClick(EMMessage message);
    }

    private EaseChatFragmentHelper helper;
    private EaseCustomChatRowProvider rowProvider;
    private TextWatcher textWatcher;
    private int titleBarColor;
    private boolean titleImageShown;
    private Boolean noTalk;
    private View.OnClickListener noTalkListener;
    private String toChatUsername;
    private View root;
    private EditText inputView;
    private ListView listView;
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return 1 + (rowProvider == null ? 0 : rowProvider.getCustomChatRowTypeCount());
        }

        public int getItemViewType(int position) {
            return rowProvider == null ? 0 : rowProvider.getCustomChatRowType(messages.get(position));
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            EaseChatRow row = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
            if (row instanceof EaseChatRowLinkMessage) {
                row.setOnClickListener(v -> helper.onImageLinkClick(message));
            }
            return row != null ? row : messageRow(message);
        }
    };

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.helper = helper;
    }

    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setTitleBarBackgroundColor(int color) {
        titleBarColor = color;
        applyTitleBar();
    }

    public void hideTitleImageView() {
        titleImageShown = false;
        applyTitleBar();
    }

    public void showTitleImageView() {
        titleImageShown = true;
        applyTitleBar();
    }

    /** 管理员的全员禁言按钮: show 为 true 时可开启禁言, false 时可解除 */
    public void showNoTalkBtn(boolean show, View.OnClickListener listener) {
        noTalk = show;
        noTalkListener = listener;
        applyTitleBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        rowProvider = helper.onSetCustomChatRowProvider();
        String title = args.getString("ChatToUserNick");
        EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
        if (TextUtils.isEmpty(title)) {
            title = group != null ? group.getGroupName() : toChatUsername;
        }
        LinearLayout page = EaseViews.box(context, LinearLayout.VERTICAL, null);
        LinearLayout bar = EaseViews.box(context, LinearLayout.HORIZONTAL, "titleBar");
        bar.addView(EaseViews.text(context, "<", "left", v -> onBackPressed()));
        bar.addView(EaseViews.text(context, title, "title", null), EaseViews.fill());
        bar.addView(EaseViews.image(context, android.R.drawable.ic_lock_silent_mode, "titleImage", null));
        bar.addView(EaseViews.text(context, "", "noTalk", v -> noTalkListener.onClick(v)));
        bar.addView(EaseViews.text(context, "…", "details", v -> helper.onEnterToChatDetails()));
        page.addView(bar);
        listView = new ListView(context);
        listView.setTag("list");
        listView.setAdapter(adapter);
        page.addView(listView, EaseViews.fillHeight());
        LinearLayout inputBar = EaseViews.box(context, LinearLayout.HORIZONTAL, null);
        inputView = new EditText(context);
        inputView.setTag("input");
        if (args.getInt("chatType") == 2 && textWatcher != null) {
            inputView.addTextChangedListener(textWatcher);
        }
        inputBar.addView(inputView, EaseViews.fill());
        inputBar.addView(EaseViews.text(context, "发送", "send", v -> sendText()));
        page.addView(inputBar);
        root = page;
        applyTitleBar();
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(this);
        return page;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    private void applyTitleBar() {
        if (root == null) {
            return;
        }
        root.findViewWithTag("titleBar").setBackgroundColor(titleBarColor);
        root.findViewWithTag("titleImage").setVisibility(titleImageShown ? View.VISIBLE : View.GONE);
        TextView noTalkBtn = (TextView) root.findViewWithTag("noTalk");
        noTalkBtn.setVisibility(noTalk == null ? View.GONE : View.VISIBLE);
        noTalkBtn.setText(Boolean.TRUE.equals(noTalk) ? "全员禁言" : "解除禁言");
    }

    private void refresh() {
        if (!isAdded()) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            getActivity().sendBroadcast(new Intent("action.is.update.badge"));
        }
        messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    private View messageRow(final EMMessage message) {
        final String id = message.getStringAttribute("ChatUserId", message.getFrom());
        final String nick = message.getStringAttribute("ChatUserNick", id);
        final String pic = message.getStringAttribute("ChatUserPic", "");
        LinearLayout row = EaseViews.box(getActivity(), LinearLayout.HORIZONTAL, null);
        if (message.direct() == EMMessage.Direct.SEND) {
            row.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        View avatar = EaseViews.avatar(getActivity(), pic);
        avatar.setOnClickListener(v -> helper.onAvatarClick(id, nick, pic));
        avatar.setOnLongClickListener(v -> {
            helper.onAvatarLongClick(id, nick, pic);
            return true;
        });
        row.addView(avatar);
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        TextView bubble = EaseViews.text(getActivity(), nick + "\n", "bubble", v -> helper.onMessageBubbleClick(message));
        bubble.append(EaseSmileUtils.getSmiledText(getActivity(), text));
        bubble.setOnLongClickListener(v -> helper.onMessageBubbleLongClick(message));
        row.addView(bubble);
        return row;
    }

    private void sendText() {
        String text = inputView.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        Bundle args = getArguments();
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (args.getInt("chatType") == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        for (String key : new String[]{"ChatUserId", "ChatUserNick", "ChatUserPic"}) {
            message.setAttribute(key, String.valueOf(args.getString(key, "")));
        }
        helper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        inputView.setText("");
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("username") != null) {
            inputView.append(data.getStringExtra("username") + " ");
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        root.post(this::refresh);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        root.post(this::refresh);
    }

    /**
     * Changed, recalled, read and delivered events leave the list as it is in this stub, while the
     * kit's chat screen refreshes its message list on each of them.
     */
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
