/*
 * Shows the user's frequent conversations with an EaseUI fragment, fills in missing peer nicknames
 * and avatars for one-to-one conversations, and opens GroupChatActivity for a tapped entry. On a
 * fresh start the current user's identity comes from the login info and the launch intent. After
 * recreation it comes from the Bundle, which onSaveInstanceState writes with the same five keys.
 * initViews must build the fragment before setListener attaches the ext-filling callback, the
 * click handlers and the title-bar handlers; setListener also starts HxService once.
 * setConversationExtFromDb stores a JSON ext field with to, toNick and toImg, and both the
 * callback and the click handler read that field back.
 */
package com.example.is.activities.chat;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.db.UserInfoDao;
import com.example.is.is.ISApplication;
import com.example.is.service.HxService;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseFrequencyConversationListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 常用会话列表界面
@SuppressLint("DefaultLocale")
public class FrequencyChatroomActivity extends EaseBaseActivity {

    /**
     * Built in initViews; every listener in setListener and the transaction in showHuanxinView
     * depend on it being non-null.
     */
    private EaseFrequencyConversationListFragment frequencyConversationListFragment;

    // 当前登录用户的学校Id
    private String schoolID;
    // 当前登录用户的Id
    private String userID;
    // 当前登录用户的环信Id
    private String huanxinID;
    // 当前登录用户的环信昵称
    private String huanxinName;
    // 当前登录用户的环信头像
    private String huanxinImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        this.findViews();
        this.initData(savedInstanceState);
        this.initViews();
        this.setListener();
        showHuanxinView();
        ActivityController.addActivity(this);
    }

    public void findViews(){

    }

    public void initData(Bundle savedInstanceState){
        // A null Bundle means a first launch rather than a recreation.
        if(null == savedInstanceState){     // 初始状态
            ISApplication app = (ISApplication) getApplication();
            LoginResultInfoBean loginInfo = app.getLoginInfo();
            schoolID = loginInfo.getSchoolID();
            userID = loginInfo.getUserID();

            Intent intent = getIntent();
            // When an intent exists its extras are used even if they are absent, which leaves the
            // fields null; the login-info fallback applies only when there is no intent.
            if(null != intent){
                huanxinID = intent.getStringExtra("huanxinID");
                huanxinName = intent.getStringExtra("huanxinName");
                huanxinImage = intent.getStringExtra("huanxinImage");
            }else{
                huanxinID = loginInfo.getChatID();
                huanxinName = loginInfo.getChatName();
                huanxinImage = loginInfo.getUserImage();
            }
        }else{      // 保存过数据
            schoolID = savedInstanceState.getString("schoolID");
            userID = savedInstanceState.getString("userID");
            huanxinID = savedInstanceState.getString("huanxinID");
            huanxinName = savedInstanceState.getString("huanxinName");
            huanxinImage = savedInstanceState.getString("huanxinImage");
        }

    }

    public void initViews(){
        NaviBarUtil.initSystemBar(this);

        frequencyConversationListFragment = new EaseFrequencyConversationListFragment();
        // Set before the fragment is attached, so the title bar shows a back button, which
        // setLeftLayoutListener handles.
        frequencyConversationListFragment.isShowBackBtn = true;
        frequencyConversationListFragment.setTitleBarBackgroundColor(
                NaviBarUtil.getSystemBarColor(this));
    }

    public void setListener(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.update.unread");

        // 启动环信Service
        if(null == ServiceHolder.getInstance().getHxServiceIntent()){

            Intent hxServiceIntent = new Intent(this, HxService.class);
            ServiceHolder.getInstance().setHxServiceIntent(hxServiceIntent);

            startService(ServiceHolder.getInstance().getHxServiceIntent());
        }

        // 单列消息中列表中环信昵称和头像为空的扩展
        frequencyConversationListFragment.setConversationInter(new EaseFrequencyConversationListFragment.EaseFrequencyConversationExtAddInter() {
            @Override
            public List<EMConversation> addExt(List<EMConversation> conversationList) {
                // Returns a new list with every conversation in the original order; group
                // conversations pass through untouched.
                List<EMConversation> resultConversationList = new ArrayList<EMConversation>();

                for (int i = 0; i < conversationList.size(); i++) {

                    EMConversation conversation = conversationList.get(i);
                    if (!conversation.isGroup()) {
                        String extField = conversation.getExtField();

                        if (null == extField) {
                            // 设置扩展消息
                            setConversationExtFromDb(conversation);
                        } else {
                            try {
                                JSONObject extJson = new JSONObject(extField);
                                String toNick = extJson.getString("toNick");
                                String toImg = extJson.getString("toImg");

                                // The literal "null" matters because setConversationExtFromDb
                                // passes values through String.valueOf. For example, a null
                                // username is stored as the JSON string "null", and this check
                                // sends it back to be looked up again.
                                if (TextUtils.isEmpty(toNick) || toNick.equals("null") || TextUtils.isEmpty(toImg) || toImg.equals("null")) {
                                    setConversationExtFromDb(conversation);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                // 设置扩展消息
                                setConversationExtFromDb(conversation);
                            }
                        }
                    }

                    resultConversationList.add(conversation);
                }

                return resultConversationList;
            }
        });

        frequencyConversationListFragment.setFrequencyConversationListItemClickListener(new EaseFrequencyConversationListFragment.EaseFrequencyConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                Intent chatIntent = new Intent(FrequencyChatroomActivity.this, GroupChatActivity.class);


                if(conversation.isGroup()){     // 群聊

                    // 聊天类型	群聊
                    chatIntent.putExtra("chatType", 2);
                    // 被聊天的用户Id
                    chatIntent.putExtra("userId", conversation.conversationId());
                }else{      // 单聊
                    // 聊天类型	单聊
                    chatIntent.putExtra("chatType", 1);
                    // 被聊天的用户Id
                    chatIntent.putExtra("userId", conversation.conversationId());

                    String extField = conversation.getExtField();
                    // If the JSON cannot be parsed, the nickname and image extras are left out,
                    // but the chat still opens.
                    if(!TextUtils.isEmpty(extField)) {
                        try {
                            JSONObject extJson = new JSONObject(extField);
                            // 被聊天的用户昵称
                            chatIntent.putExtra("ChatToUserNick", extJson.getString("toNick"));
                            // 被聊天的用户头像
                            chatIntent.putExtra("ChatToUserImage", extJson.getString("toImg"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Only rows whose userID equals the upper-cased conversation id match;
                        // unique() gives null when nothing matches.
                        DBUserInfo chatUserInfo = ISApplication.getDaoSession(FrequencyChatroomActivity.this)
                                .queryBuilder(DBUserInfo.class).where(UserInfoDao.Properties.userID.eq(conversation.conversationId().toUpperCase()))
                                .unique();

                        if(null != chatUserInfo) {
                            // 被聊天的用户昵称
                            chatIntent.putExtra("ChatToUserNick", chatUserInfo.getUsername());
                            // 被聊天的用户头像
                            chatIntent.putExtra("ChatToUserImage", chatUserInfo.getUserimage());
                        }
                    }
                }

                // The sender identity is added for both group and one-to-one chats, taken from the
                // fields set in initData.
                chatIntent.putExtra("ChatUserId", huanxinID);
                chatIntent.putExtra("ChatUserNick", huanxinName);
                chatIntent.putExtra("ChatUserPic", huanxinImage);

                FrequencyChatroomActivity.this.startActivity(chatIntent);
            }
        });

        frequencyConversationListFragment.setLeftLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only finishes this screen, through the same controller used in onCreate and
                // onDestroy.
                ActivityController.finishSingleActivity(FrequencyChatroomActivity.this);
            }
        });

        frequencyConversationListFragment.setRightImage2ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent chatRoomIntent = new Intent(FrequencyChatroomActivity.this, AllChatroomActivity.class);
                FrequencyChatroomActivity.this.startActivity(chatRoomIntent);
            }
        });

        frequencyConversationListFragment.setRightImageClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent huanxinAddressIntent = new Intent(FrequencyChatroomActivity.this, HuanxinAddressActivity.class);
                FrequencyChatroomActivity.this.startActivity(huanxinAddressIntent);
            }
        });
    }

    /**
     * Builds the ext JSON for a one-to-one conversation. It first looks for a local user row; if
     * there is none, it falls back to the nickname and image that the other party attached to its
     * messages.
     */
    private void setConversationExtFromDb(EMConversation conversation) {

        DBUserInfo toUserInfo = ISApplication.getDaoSession(FrequencyChatroomActivity.this)
                .queryBuilder(DBUserInfo.class).where(UserInfoDao.Properties.userID.eq(conversation.conversationId().toUpperCase()))
                .unique();

        if (null == toUserInfo) {

            // Searches upward from the last message's time with no count limit, so the whole
            // stored history is fetched; the last message is then appended so it is checked as
            // well.
            long latestTime = conversation.getLastMessage().getMsgTime();
            // 查询之前的所有消息
            List<EMMessage> messageList = conversation.searchMsgFromDB(latestTime, Integer.MAX_VALUE, EMConversation.EMSearchDirection.UP);

            List<EMMessage> totalList = new ArrayList<EMMessage>();
            totalList.addAll(messageList);
            totalList.add(conversation.getLastMessage());

            for (int i = 0; i < totalList.size(); i++) {
                EMMessage tempMessage = totalList.get(i);

                // 消息发送方的环信Id
                String tempHxId = tempMessage.getStringAttribute("ChatUserId", "");
                // A message without the ChatUserId attribute yields "", which differs from a
                // non-empty huanxinID, so its empty nickname and image may be stored. The next
                // addExt pass then sees the empty toNick and tries again.
                if (!tempHxId.equals(huanxinID)) {  // 不是当前的用户

                    // 昵称
                    String toChatNick = tempMessage.getStringAttribute("ChatUserNick", "");
                    // 头像
                    String toChatImage = tempMessage.getStringAttribute("ChatUserPic", "");

                    // JSONObject.quote escapes each value, so quotes or backslashes in a nickname
                    // cannot break the JSON.
                    String extStr = "{\"to\":" + JSONObject.quote(String.valueOf(tempHxId)) + ",\"toNick\":" + JSONObject.quote(String.valueOf(toChatNick)) + ",\"toImg\":" + JSONObject.quote(String.valueOf(toChatImage)) + "}";
                    conversation.setExtField(extStr);

                    // The first message from the other party wins. If every message came from the
                    // current user, the ext field is left unchanged.
                    break;
                }
            }
        } else {
            String extStr = "{\"to\":" + JSONObject.quote(String.valueOf(toUserInfo.getUserid())) + ",\"toNick\":" + JSONObject.quote(String.valueOf(toUserInfo.getUsername())) + ",\"toImg\":" + JSONObject.quote(String.valueOf(toUserInfo.getUserimage())) + "}";
            conversation.setExtField(extStr);
        }
    }

    /**
     * init huanxin fragment
     */
    private void showHuanxinView() {

        FragmentTransaction trx = getFragmentManager().beginTransaction();
        // replace, not add, so whatever the container already holds is swapped out for this
        // fragment.
        trx.replace(R.id.fragment_container,frequencyConversationListFragment).commit();
    }

    // outState会在重建时传给onCreate()方法
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read in the Bundle branch of initData.
        outState.putString("schoolID", schoolID);
        outState.putString("userID", userID);
        outState.putString("huanxinID", huanxinID);
        outState.putString("huanxinName", huanxinName);
        outState.putString("huanxinImage", huanxinImage);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity registration in onCreate.
        ActivityController.finishSingleActivity(this);
    }

}
