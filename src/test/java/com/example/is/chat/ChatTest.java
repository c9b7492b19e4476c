/*
 * Robolectric tests for the chat screens and the background chat service, run against the local
 * school server, which is restarted before each test so it answers from its data files. Each test
 * logs in teacher 1001 of school 1001 through SchoolServer. Most tests then sign into the chat
 * client through chatLogin, as the app's link handler does, and inject messages with incoming.
 * They drive the activities and check started intents, toasts, dialogs, preferences and
 * broadcasts. Views are found by tag, so the layouts must keep those tags.
 */
package com.example.is.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.chat.AllChatroomActivity;
import com.example.is.activities.chat.FrequencyChatroomActivity;
import com.example.is.activities.chat.GroupChatActivity;
import com.example.is.activities.chat.GroupDetailsActivity;
import com.example.is.activities.chat.HXBigTextActivity;
import com.example.is.activities.chat.HuanxinAddressActivity;
import com.example.is.activities.chat.PickAtUserActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.db.DBHelper;
import com.example.is.db.UserInfoDao;
import com.example.is.is.ISApplication;
import com.example.is.service.HxService;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.net.ChatRequestUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.IntentManagerUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRovoke;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * PEER follows the same school_user pattern as the logged-in user's own chat ID 1001_1001.
     * PEER_NICK is the nick the injected messages carry, and GROUP is the teachers' group of
     * school 1001.
     */
    private static final String PEER = "1001_1002", PEER_NICK = "李老师教师", GROUP = "g1001teacher";
    private ISApplication app;

    @Before
    public void setUp() {
        // restart is used rather than ensure, so any server state an earlier test changed, such as
        // the group mute, is discarded.
        SchoolServer.restart();
        app = (ISApplication) RuntimeEnvironment.getApplication();
        SchoolServer.login(app);
        // Clears any service intent that an earlier test left in the singleton holder.
        ServiceHolder.getInstance().setHxServiceIntent(null);
    }

    /** The chat chain as the app's link handler starts it; answers the intent it opens. */
    private Intent chatLogin() {
        // A plain Activity is enough as the starting context. managerIntent gets the link
        // handler's view name and an empty parameter.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManagerUtil.managerIntent(a, "ISHuanxinGroupChatViewController", "");
        // The login answer arrives on a background thread, so the looper is pumped until the
        // resulting start is queued.
        SchoolServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a second chatLogin only sees the start it
        // caused itself.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds a received text message from PEER with the nick and picture attributes the app reads,
     * and hands it to the chat manager. It returns the message so callers can add attributes or
     * use its ID.
     */
    private static EMMessage incoming(String to, EMMessage.ChatType type, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(PEER);
        m.setTo(to);
        m.setChatType(type);
        m.addBody(new EMTextMessageBody(text));
        m.setAttribute("ChatUserId", PEER);
        m.setAttribute("ChatUserNick", PEER_NICK);
        m.setAttribute("ChatUserPic", "http://app.campus-portal.example:8084/p2.png");
        EMClient.getInstance().chatManager().receive(m);
        return m;
    }

    /**
     * Searches the whole window for a view with this tag.
     */
    private static View tag(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * Only peeks, so a following getNextStartedActivity can still read the same intent's extras.
     */
    private static String started(Activity a) {
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    /**
     * chatType 1 is a single chat and 2 a group chat, as the asserts below show. The sender's chat
     * ID, nick and an empty picture go along as extras.
     */
    private Intent groupChatIntent(int type, String id) {
        return new Intent(app, GroupChatActivity.class).putExtra("chatType", type).putExtra("userId", id)
                .putExtra("ChatUserId", "1001_1001").putExtra("ChatUserNick", "张老师教师").putExtra("ChatUserPic", "");
    }

    /**
     * Returns every broadcast the application sent in this test with the given action, in the
     * order they were sent. Callers read the last one for the latest value.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> result = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) result.add(i);
        return result;
    }

    /**
     * After chatLogin, the conversation list opens for the user's own chat ID, the client is
     * connected and the last dialog is closed. A second call while connected must still open the
     * list and close its dialog.
     */
    @Test
    public void chatRequestLogsInAndOpensConversations() {
        Intent opened = chatLogin();
        assertEquals(FrequencyChatroomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001_1001", opened.getStringExtra("huanxinID"));
        assertTrue(EMClient.getInstance().isConnected());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // once connected, only the chat room request runs
        assertEquals(FrequencyChatroomActivity.class.getName(), chatLogin().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * User 9999 gets no chat account, so the register-fail toast appears, the dialog closes and
     * the client never logs in.
     */
    @Test
    public void chatRequestFailsForUserWithoutSchoolAccount() {
        SPUtils.put(app, "userID", "9999");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls the registration request directly, because no activity start is expected here.
        new ChatRequestUtil(a).sendInitHuanxinUserRequest();
        SchoolServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.chat_register_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * In the conversation list, a received single-chat message shows as a row with nick, unread
     * count and text. Clicking a row starts a chat of the matching type. The right title buttons
     * open the group list and the address book, and the left one finishes the screen.
     */
    @Test
    public void conversationListShowsPeerAndOpensScreens() {
        Intent intent = chatLogin();
        incoming("1001_1001", EMMessage.ChatType.Chat, "你好");
        FrequencyChatroomActivity a = Robolectric.buildActivity(FrequencyChatroomActivity.class, intent).setup().get();
        // Creating the activity also starts HxService.
        assertEquals(HxService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        ListView list = (ListView) tag(a, "list");
        // getView builds a row directly. Its child 1 holds nick + " (1)\n" + text for one unread
        // message.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().startsWith(PEER_NICK + " (1)\n你好"));
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(PEER, chat.getStringExtra("userId"));
        assertEquals(PEER_NICK, chat.getStringExtra("ChatToUserNick"));
        // a group conversation is listed too and opens as a group chat
        incoming(GROUP, EMMessage.ChatType.GroupChat, "开会");
        // The list refreshes through the main looper, so the looper is idled before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        // After the group message arrives, position 0 opens the group chat, so the newest
        // conversation is listed first.
        shadowOf(list).performItemClick(0);
        chat = shadowOf(a).getNextStartedActivity();
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(GROUP, chat.getStringExtra("userId"));
        tag(a, "rightImage2").performClick();
        assertEquals(AllChatroomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tag(a, "rightImage").performClick();
        assertEquals(HuanxinAddressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tag(a, "left").performClick();
        assertTrue(a.isFinishing());
        // recreated, for example on rotation, it holds one list
        FrequencyChatroomActivity again = Robolectric.buildActivity(FrequencyChatroomActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.fragment_container)).getChildCount());
    }

    /**
     * The group list fills from a server answer, showing each group name with its member count.
     * Clicking a group opens a group chat with the user's own chat ID as sender.
     */
    @Test
    public void groupListOpensGroupChat() {
        chatLogin();
        AllChatroomActivity a = Robolectric.buildActivity(AllChatroomActivity.class).setup().get();
        ListView list = (ListView) tag(a, "list");
        // The adapter is set only once the answer arrives.
        SchoolServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals("实验中学教师群 (2人)", list.getAdapter().getItem(0));
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(GROUP, chat.getStringExtra("userId"));
        assertEquals("1001_1001", chat.getStringExtra("ChatUserId"));
    }

    /**
     * Opens a group chat with global push on and this group's key set to "0", and the title image
     * shows. The mute button appears after the admin answer, and toggling it flips its label. A
     * sent message carries the sender nick. Typing @ opens the member picker and inserts the
     * result, and details opens the group details screen.
     */
    @Test
    public void groupChatSendsTogglesNoTalkAndPicksAtUser() {
        chatLogin();
        SPUtils.put(app, "huanxinpush", true);
        SPUtils.put(app, GROUP, "0");
        GroupChatActivity a = Robolectric.buildActivity(GroupChatActivity.class, groupChatIntent(2, GROUP)).setup().get();
        assertEquals(View.VISIBLE, tag(a, "titleImage").getVisibility());
        TextView noTalk = (TextView) tag(a, "noTalk");
        SchoolServer.idleUntil(() -> noTalk.getVisibility() == View.VISIBLE);
        // The static admin flag is set by then, which the mute button depends on.
        assertTrue(EaseConstant.isAdmin);
        assertEquals("全员禁言", noTalk.getText().toString());
        noTalk.performClick();
        // Waits for the toast saying that mute for everyone is on; after that the label offers to
        // lift it.
        SchoolServer.idleUntil(() -> "全体禁言已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("解除禁言", noTalk.getText().toString());

        EditText input = (EditText) tag(a, "input");
        input.setText("大家好");
        tag(a, "send").performClick();
        // The sent message is read back as the last message of the group conversation.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(GROUP).getLastMessage();
        assertEquals("大家好", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("张老师教师", sent.getStringAttribute("ChatUserNick", ""));
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());

        // Typing @ alone starts the picker. The picked nick is inserted after the @, followed by
        // one space.
        input.append("@");
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PickAtUserActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("username", PEER_NICK));
        assertEquals("@" + PEER_NICK + " ", input.getText().toString());
        tag(a, "details").performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(GROUP, details.getStringExtra("groupId"));
        // recreated, for example on rotation, it holds one chat
        GroupChatActivity again = Robolectric.buildActivity(GroupChatActivity.class, groupChatIntent(2, GROUP)).setup().recreate().get();
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void groupChatRowsOpenBigTextLinkAndUserPage() {
        chatLogin();
        incoming(GROUP, EMMessage.ChatType.GroupChat, "通知 :)");
        EMMessage link = incoming(GROUP, EMMessage.ChatType.GroupChat, "作业");
        link.setAttribute("url", "http://app.campus-portal.example:8084/isschool/work.html");
        // With splitparam "1001_1001@id=7", the web view gets param "id=7", the part after the @.
        link.setAttribute("splitparam", "1001_1001@id=7");
        // The url, splitparam and revoke attributes are set on the returned messages after they
        // were received.
        incoming(GROUP, EMMessage.ChatType.GroupChat, "错发").setAttribute("key_isRevoke", "1");
        GroupChatActivity a = Robolectric.buildActivity(GroupChatActivity.class, groupChatIntent(2, GROUP)).setup().get();
        // Opening the chat leaves no unread messages at all.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
        ListView list = (ListView) tag(a, "list");
        // Row 0 is the first text message. Its child 0 is the avatar and child 1 the bubble, as
        // the clicks below show.
        ViewGroup text = (ViewGroup) list.getAdapter().getView(0, null, list);
        text.getChildAt(1).performClick();
        assertEquals(HXBigTextActivity.class.getName(), started(a));
        assertEquals("通知 :)", shadowOf(a).getNextStartedActivity().getStringExtra("contentText"));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(ISFirstWebviewActivity.class.getName(), started(a));
        assertEquals("id=7", shadowOf(a).getNextStartedActivity().getStringExtra("param"));
        View revoked = list.getAdapter().getView(2, null, list);
        assertTrue(revoked instanceof EaseChatRowRovoke);
        text.getChildAt(0).performClick();
        assertEquals("gotoHxSingleChat.view", shadowOf(a).getNextStartedActivity().getStringExtra("viewname"));
        text.getChildAt(0).performLongClick();
        assertEquals("@" + PEER_NICK + " ", ((EditText) tag(a, "input")).getText().toString());
    }

    @Test
    public void bigTextShowsTextAndClosesOnTap() {
        // The big-text screen turns the text smiley into the emoji the assert expects and finishes
        // when tapped.
        HXBigTextActivity a = Robolectric.buildActivity(HXBigTextActivity.class,
                new Intent(app, HXBigTextActivity.class).putExtra("contentText", "好 :)")).setup().get();
        TextView tv = a.findViewById(R.id.tv_chat_big);
        assertEquals("好 \uD83D\uDE0A", tv.getText().toString());
        tv.performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The group has two members, but the picker lists one. Picking it returns its nick with
     * RESULT_OK and finishes the picker.
     */
    @Test
    public void pickAtUserReturnsPickedMember() {
        chatLogin();
        PickAtUserActivity a = Robolectric.buildActivity(PickAtUserActivity.class,
                new Intent(app, PickAtUserActivity.class).putExtra("groupId", GROUP)).setup().get();
        ListView list = a.findViewById(R.id.lv_chat_list);
        SchoolServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(PEER_NICK, shadowOf(a).getResultIntent().getStringExtra("username"));
        assertTrue(a.isFinishing());
    }

    /**
     * Runs without chatLogin. The title shows the group name and member count from the server. The
     * push switch starts on, and clicking it stores "0" under the group ID and sets the global
     * huanxinpush key to true.
     */
    @Test
    public void groupDetailsShowsMembersAndStoresPushSetting() {
        GroupDetailsActivity a = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent(app, GroupDetailsActivity.class).putExtra("groupId", "g1001home")).setup().get();
        TextView title = a.findViewById(R.id.tv_chat_list_title);
        SchoolServer.idleUntil(() -> title.getText().toString().equals("实验中学家校群 (2人)"));
        assertEquals("王妈妈家长", ((ListView) a.findViewById(R.id.lv_chat_list)).getAdapter().getItem(1));
        Switch push = a.findViewById(R.id.sw_chat_push);
        assertTrue(push.isChecked());
        push.performClick();
        // Push for a group is stored as a string under the group ID, so the default passed here is
        // a string too.
        assertEquals("0", SPUtils.get(app, "g1001home", "1"));
        assertEquals(true, SPUtils.get(app, "huanxinpush", false));
    }

    /**
     * The address book reads locally stored users, so inserting one row is the only setup.
     * Clicking it opens a single chat that carries the stored picture.
     */
    @Test
    public void addressListOpensSingleChat() {
        DBHelper.getInstance(app).addUserInfo(new DBUserInfo(PEER, PEER_NICK, "p2.png"));
        HuanxinAddressActivity a = Robolectric.buildActivity(HuanxinAddressActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_chat_list);
        assertEquals(PEER_NICK, list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("chatType", 0));
        assertEquals(PEER, chat.getStringExtra("userId"));
        assertEquals("p2.png", chat.getStringExtra("ChatToUserImage"));
    }

    /**
     * On a received single-chat message, HxService saves the sender's nick, broadcasts the unread
     * count, sets a launcher badge and vibrates. A REVOKE_FLAG command then marks the original as
     * revoked and brings the unread count back to 0. A disconnect with code 206 sends one kick
     * broadcast.
     */
    @Test
    public void hxServiceSavesSenderCountsUnreadRevokesAndKicks() {
        // Only create is called; no activity is started.
        Robolectric.buildService(HxService.class).create();
        EMMessage m = incoming("1001_1001", EMMessage.ChatType.Chat, "你好");
        DBUserInfo saved = ISApplication.getDaoSession(app).queryBuilder(DBUserInfo.class)
                .where(UserInfoDao.Properties.userID.eq(PEER)).unique();
        assertEquals(PEER_NICK, saved.getUsername());
        List<Intent> unread = broadcasts("action.update.unread");
        // The unread count travels as a string extra, "1" after one message.
        assertEquals("1", unread.get(unread.size() - 1).getStringExtra("unread"));
        assertEquals(1, EaseConstant.TOTAL_UNREAD_NO);
        List<Intent> badge = broadcasts("android.intent.action.BADGE_COUNT_UPDATE");
        assertEquals(1, badge.get(badge.size() - 1).getIntExtra("badge_count", -1));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        EMMessage revoke = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        revoke.setFrom(PEER);
        revoke.setTo("1001_1001");
        revoke.addBody(new EMCmdMessageBody("REVOKE_FLAG"));
        // The command names the message to revoke by its ID in the msgId attribute.
        revoke.setAttribute("msgId", m.getMsgId());
        EMClient.getInstance().chatManager().receive(revoke);
        assertEquals("1", m.getStringAttribute("key_isRevoke", ""));
        assertEquals(0, EaseConstant.TOTAL_UNREAD_NO);

        EMClient.getInstance().disconnect(206);
        assertEquals(1, broadcasts("action.is.hxkick").size());
    }

    /**
     * The app is shown as in the background, and this group's push is off. On the first service, a
     * plain message and then a mention give no notification. On a newly created service, the same
     * mention gives one.
     */
    @Test
    public void hxServiceInBackgroundAlertsByPushSettingMentionAndInterval() {
        // The mention text contains @ followed by this stored userName.
        SPUtils.put(app, "userName", "张老师");
        SPUtils.put(app, GROUP, "0");
        // An empty process list makes the app count as not in the foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<HxService> first = Robolectric.buildService(HxService.class).create();
        incoming(GROUP, EMMessage.ChatType.GroupChat, "大家好");
        incoming(GROUP, EMMessage.ChatType.GroupChat, "@张老师 请看");
        assertEquals(0, shadowOf(nm).size());
        // Destroying the first service and creating a new one is what lets the same mention
        // produce a notification.
        first.destroy();
        Robolectric.buildService(HxService.class).create();
        incoming(GROUP, EMMessage.ChatType.GroupChat, "@张老师 请看");
        assertEquals(1, shadowOf(nm).size());
    }

    /**
     * A single-chat message arrives while a group chat is open. Sending action.is.update.badge
     * then makes the app broadcast a launcher badge of 1, matching the total unread count.
     */
    @Test
    public void badgeReceiverSetsLauncherBadge() {
        Robolectric.buildActivity(GroupChatActivity.class, groupChatIntent(2, GROUP)).setup();
        incoming("1001_1001", EMMessage.ChatType.Chat, "在吗");
        app.sendBroadcast(new Intent("action.is.update.badge"));
        // The badge broadcast is not there right away, so the looper is pumped until the first one
        // appears.
        SchoolServer.idleUntil(() -> !broadcasts("android.intent.action.BADGE_COUNT_UPDATE").isEmpty());
        assertEquals(1, broadcasts("android.intent.action.BADGE_COUNT_UPDATE").get(0).getIntExtra("badge_count", -1));
        assertEquals(1, EaseConstant.TOTAL_UNREAD_NO);
    }
}
