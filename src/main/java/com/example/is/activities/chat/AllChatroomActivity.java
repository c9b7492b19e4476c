/*
 * Lists the user's chat groups with the EaseUI group list fragment and opens GroupChatActivity
 * when a group is tapped. onCreate runs findViews, initData, initViews, setListener and then
 * showHuanxinView. The fragment only exists after initViews, so the listener and the fragment
 * transaction must follow it. The click handler uses the application object kept by initData to
 * send the current user's chat id, nickname and image along with the group id.
 */
package com.example.is.activities.chat;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.ui.NaviBarUtil;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseGroupListFragment;

public class AllChatroomActivity extends EaseBaseActivity {

    /**
     * Created in initViews and null before that, so setListener and showHuanxinView must run after
     * initViews.
     */
    private EaseGroupListFragment groupListFragment;

    private ISApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        this.findViews();
        this.initData();
        this.initViews();
        this.setListener();
        showHuanxinView();
        ActivityController.addActivity(this);
    }

    public void findViews(){

    }

    public void initData(){
        // Kept for the click handler; the cast assumes the app's Application class is
        // ISApplication.
        app = (ISApplication) getApplicationContext();
    }

    public void initViews(){
        NaviBarUtil.initSystemBar(this);

        groupListFragment = new EaseGroupListFragment();
        groupListFragment.setTitleBarBackgroundColor(
                NaviBarUtil.getSystemBarColor(this));
    }

    public void setListener(){
        groupListFragment.setConversationListItemClickListener(
                new EaseGroupListFragment.EaseConversationListItemClickListener() {

                    @Override
                    public void onListItemClicked(EMGroup emGroup) {
                        Intent chatIntent = new Intent(AllChatroomActivity.this, GroupChatActivity.class);
                        // 聊天类型	群聊
                        chatIntent.putExtra("chatType", 2);
                        // 被聊天的用户Id
                        chatIntent.putExtra("userId", emGroup.getGroupId());

                        // The login info is read at click time, so each chat opens with the
                        // identity that is current when the group is tapped.
                        LoginResultInfoBean loginInfo = app.getLoginInfo();
                        // 聊天的用户环信Id
                        chatIntent.putExtra("ChatUserId", loginInfo.getChatID());
                        // 聊天的用户环信昵称
                        chatIntent.putExtra("ChatUserNick", loginInfo.getChatName());
                        // 聊天的用户环信头像
                        chatIntent.putExtra("ChatUserPic", loginInfo.getUserImage());

                        AllChatroomActivity.this.startActivity(chatIntent);
                    }
                });
    }

    /**
     * init huanxin fragment
     */
    private void showHuanxinView() {

        FragmentTransaction trx = getFragmentManager().beginTransaction();
        // The fragment is attached to the container from activity_main.
        trx.add(R.id.fragment_container,groupListFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addActivity registration in onCreate.
        ActivityController.finishSingleActivity(this);
    }
}
