/*
 * Hosts the EaseUI chat fragment for a one-to-one or group conversation and plugs this screen's
 * behaviour into it. onCreate reads the conversation extras from the launching intent or from
 * saved state and hands the same bundle to the fragment as its arguments. It then asks the school
 * server for the current user's admin rights and the chat's mute state. The helper installed in
 * setClickListener chooses which custom rows to draw and sends bubble, link and avatar taps to
 * other screens. It also turns a typed or long-pressed @ into a mention through
 * REQUEST_CODE_SELECT_AT_USER. talkType is set by the admin and mute responses, and the title-bar
 * button toggles it through changeTalk.
 */
package com.example.is.activities.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;

import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.base.ActivityController;
import com.example.is.bean.jsonbean.FlagJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.broadcast.BadgeBroReceiver;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowLinkMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRovoke;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GroupChatActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
	 * screen exists; a newer instance overwrites it.
	 */
	public static GroupChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	private String toChatUsername;
	private String huanxinID;
	private String huanxinName;
	private String huanxinImage;
	private String toChatNick;
	private String toChatImageUrl;
	/**
	 * Conversation kind from the "chatType" extra; 1 makes the title bar open the peer's profile
	 * page, and any other value opens the group detail page.
	 */
	private int intentChatType;
	private BadgeBroReceiver myReceiver ;
	private String userID;
	private String schoolID;
	private String schoolIP ;
	/**
	 * Only 0 and 1 are ever assigned, and before any server response it holds the int default 0;
	 * the title-bar click listener sends the opposite value.
	 */
	private int talkType ;

	/**
	 * Shared by the @ picker started from the text watcher and by the avatar long-press, which
	 * feeds a result straight into the fragment under this same code.
	 */
	private static final int REQUEST_CODE_SELECT_AT_USER = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		NaviBarUtil.initSystemBar(GroupChatActivity.this);
		activityInstance = this;
		// 重建时沿用恢复的聊天Fragment，下面重新设置它的helper和监听
		chatFragment = savedInstanceState == null ? new EaseChatFragment()
				: (EaseChatFragment) getFragmentManager().findFragmentById(R.id.container);
		// On first launch the values come from the intent; after recreation they come from the
		// bundle written by onSaveInstanceState under the same keys, so the fragment gets
		// equivalent arguments either way.
		if(savedInstanceState == null){
			Intent mIntent = getIntent();
			if(mIntent != null){
				intentChatType = mIntent.getExtras().getInt("chatType");
				toChatUsername = mIntent.getExtras().getString("userId");
				huanxinID = mIntent.getExtras().getString("ChatUserId");
				huanxinName = mIntent.getExtras().getString("ChatUserNick");
				huanxinImage = mIntent.getExtras().getString("ChatUserPic");
				toChatNick = mIntent.getExtras().getString("ChatToUserNick");
				toChatImageUrl = mIntent.getExtras().getString("ChatToUserImage");
				chatFragment.setArguments(mIntent.getExtras());
			}
		}else{
			intentChatType = savedInstanceState.getInt("chatType");
			toChatUsername = savedInstanceState.getString("userId");
			huanxinID = savedInstanceState.getString("ChatUserId");
			huanxinName = savedInstanceState.getString("ChatUserNick");
			huanxinImage = savedInstanceState.getString("ChatUserPic");
			toChatNick = savedInstanceState.getString("ChatToUserNick");
			toChatImageUrl = savedInstanceState.getString("ChatToUserImage");
			chatFragment.setArguments(savedInstanceState);
		}
		// School id, user id and server address must be set before getAdminPower, which builds its
		// request URL from them.
		LoginResultInfoBean loginInfo = ((ISApplication)getApplication()).getLoginInfo();
		schoolID = loginInfo.getSchoolID() ;
		userID = loginInfo.getUserID() ;
		schoolIP = loginInfo.getSchoolIp() ;

		// Asynchronous: the admin flag and the mute button are applied later, when the response
		// arrives.
		getAdminPower();
		
		// Registered here and unregistered in onDestroy, so each activity instance pairs one
		// register with one unregister.
		if (myReceiver == null) {
			myReceiver = new BadgeBroReceiver() ;
		}
		IntentFilter filter = new IntentFilter("action.is.update.badge");
		registerReceiver(myReceiver, filter);

		chatFragment.setTitleBarBackgroundColor(NaviBarUtil.getSystemBarColor(this));
		// After recreation the fragment manager has already re-attached the restored fragment, so
		// adding it again would put a second copy in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
		setClickListener();
		ActivityController.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume so that the title icon follows the push preferences each time
		// the screen comes back to the front.
		isShowTitleImage();
	}
	
	/**
	 * Acts only when the "huanxinpush" preference is true; a per-conversation preference keyed by
	 * the chat id, defaulting to "1", then hides the title image for "1" and shows it for any
	 * other value. When the global flag is false the icon is left as it is.
	 */
	private void isShowTitleImage(){
		boolean isGetPush = (Boolean) SPUtils.get(this, "huanxinpush", false);
		if(isGetPush){
			String pushState = SPUtils.get(this, toChatUsername, "1").toString();
			if(pushState.equals("1")){
				chatFragment.hideTitleImageView();
			}else{
				chatFragment.showTitleImageView();
			}
		}
	}

	private void setClickListener() {
		chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
			@Override
			public void onSetMessageAttributes(EMMessage message) {
			}

			@Override
			public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
				return new EaseCustomChatRowProvider() {
					@Override
					public int getCustomChatRowTypeCount() {
						// Must cover every non-zero value returned by getCustomChatRowType below,
						// which returns the types 1 to 4.
						return 4;
					}

					@Override
					public int getCustomChatRowType(EMMessage message) {
						// revoked message: 1 sent, 2 received
						if(!TextUtils.isEmpty(message.getStringAttribute("key_isRevoke", ""))){
							return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
						}
						// link message: 3 sent, 4 received
						if(!TextUtils.isEmpty(message.getStringAttribute("url", ""))
								|| !TextUtils.isEmpty(message.getStringAttribute("parturl", ""))){
							return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
						}
						return 0;
					}

					@Override
					public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
						// Uses the same tests in the same order as getCustomChatRowType, so the
						// row built here matches the type reported for the message; messages with
						// neither attribute get null.
						if(!TextUtils.isEmpty(message.getStringAttribute("key_isRevoke", ""))){
							return new EaseChatRowRovoke(GroupChatActivity.this, message, position, adapter);
						}
						if(TextUtils.isEmpty(message.getStringAttribute("url", ""))
								&& TextUtils.isEmpty(message.getStringAttribute("parturl", ""))){
							return null;
						}
						return new EaseChatRowLinkMessage(GroupChatActivity.this, message, position, adapter);
					}
				};
			}

			@Override
			public boolean onMessageBubbleLongClick(EMMessage message) {
				return false;
			}

			@Override
			public boolean onMessageBubbleClick(EMMessage message) {
				// Only text messages open HXBigTextActivity, which receives the raw body text;
				// taps on other message types do nothing here.
				if(message.getType() == EMMessage.Type.TXT){
					String url = message.getStringAttribute("url", "");
					String parturl = message.getStringAttribute("parturl", "");
					String splitparam = message.getStringAttribute("splitparam", "");
					EMTextMessageBody textContent = (EMTextMessageBody)message.getBody();
					showBigTextView(textContent.getMessage());
				}
				return false;
			}

			@Override
			public boolean onExtendMenuItemClick(int itemId, View view) {
				return false;
			}

			// For one-to-one chats, the peer's id, nickname and image from the launching extras go
			// to the web profile page; otherwise the chat id is used as the group id.
			@Override
			public void onEnterToChatDetails() {
				if (intentChatType == 1) { // 单聊
					showUserDetailView(toChatUsername,toChatNick,toChatImageUrl) ;
				} else { // 群聊
					showGroupDetailView();
				}
			}

			@Override
			public void onAvatarLongClick(String username,String userNick,String imageUrl) {
				// Builds a fake picker result so the fragment handles a long-pressed avatar
				// exactly like a user chosen in PickAtUserActivity; the nickname Tom is passed as
				// "@Tom" under the "username" key.
				Intent intent = new Intent();
				intent.putExtra("username", ("@" + userNick));
				chatFragment.onActivityResult(REQUEST_CODE_SELECT_AT_USER, RESULT_OK, intent);
			}

			@Override
			public void onAvatarClick(String username,String userNick,String imageUrl) {
				showUserDetailView(username,userNick,imageUrl) ;
			}

			@Override
			public boolean onImageLinkClick(EMMessage message) {
				if(message.getType() == EMMessage.Type.TXT){
					String url = message.getStringAttribute("url", "");
					String parturl = message.getStringAttribute("parturl", "");
					String splitparam = message.getStringAttribute("splitparam", "");
					// url takes precedence over parturl; each one goes to a different web-view
					// entry point, and splitparam is first narrowed to this user's part.
					if(!TextUtils.isEmpty(url)){
						showWebViewByUrl(url,splitparam);
					}else if(!TextUtils.isEmpty(parturl)){
						showWebViewByParturl(parturl, splitparam);
					}
				}
				return false;
			}
		});
		chatFragment.setTextWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// Opens the member picker only when exactly one character was inserted and
					// that character is "@", so deletions and multi-character pastes containing
					// "@" do not trigger it; the result comes back through onActivityResult.
					if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
						startActivityForResult(
								new Intent(GroupChatActivity.this, PickAtUserActivity.class).putExtra("groupId", toChatUsername), REQUEST_CODE_SELECT_AT_USER);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		if(myReceiver != null){
			unregisterReceiver(myReceiver);
		}
		super.onDestroy();
		// Cleared after the parent teardown so that the static field does not keep hold of the
		// destroyed activity.
		activityInstance = null;
		ActivityController.finishSingleActivity(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// An intent for the same chat id goes to the default handling; one for another chat closes
		// this screen and starts a fresh one, so the fields read in onCreate match the
		// conversation shown.
		String username = intent.getStringExtra("userId");
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			ActivityController.finishSingleActivity(this);
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back is delegated entirely to the fragment instead of using the default activity
		// behaviour.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that results for requests started from this activity, such as the @ picker,
		// reach the fragment.
		chatFragment.onActivityResult(requestCode, resultCode, data);
	}

	private void showBigTextView(String contentText){
		Intent intent = new Intent(this, HXBigTextActivity.class);
		intent.putExtra("contentText", contentText);
		startActivity(intent);
	}
	
	/**
	 * splitparam is a comma-separated list; the last entry that contains huanxinID supplies its
	 * second "@"-separated field, and if no entry matches, the whole splitparam is passed
	 * unchanged. Example: "a@x,u7@y" with huanxinID "u7" gives "y". The match is a substring test,
	 * so "u70@z" would match "u7" as well.
	 */
	private void showWebViewByUrl(String url,String splitparam){
		String param = splitparam ;
		if(!TextUtils.isEmpty(splitparam)){
			String[] params = splitparam.split(",");
			if(params != null && params.length > 0){
				for(int i = 0; i < params.length; i++){
					if(params[i] != null && params[i].contains(huanxinID)){
						String[] resultParams = params[i].split("@");
						if(resultParams != null && resultParams.length > 1){
							param = resultParams[1] ;
						}
						
					}
				}
			}
		}
		ISFirstWebviewActivity.startActivityWithUrl(this, url, param);
	}
	
	/**
	 * Same selection as showWebViewByUrl, except that with no matching entry the parameter is
	 * empty rather than the whole splitparam.
	 */
	private void showWebViewByParturl(String parturl,String splitparam){
		String param = "" ;
		if(!TextUtils.isEmpty(splitparam)){
			String[] params = splitparam.split(",");
			if(params != null && params.length > 0){
				for(int i = 0; i < params.length; i++){
					if(params[i] != null && params[i].contains(huanxinID)){
						String[] resultParams = params[i].split("@");
						if(resultParams != null && resultParams.length > 1){
							param = resultParams[1] ;
						}
						
					}
				}
			}
		}
		ISFirstWebviewActivity.startActvityWithParurl(this, parturl, param);
	}

	private void showGroupDetailView(){
		Intent intent = new Intent(GroupChatActivity.this,
				GroupDetailsActivity.class);
		intent.putExtra("groupId", toChatUsername);
		startActivity(intent);
	}
	
	
	/**
	 * Opens the web page "gotoHxSingleChat.view" with a query fragment built from the user's id,
	 * nickname, image and the app key. Each value is percent-encoded so that characters such as &
	 * cannot split the string, and empty inputs become empty values; a nickname "A B" becomes
	 * "A%20B".
	 */
	private void showUserDetailView(String username,String userNick,String imageUrl){
		String huanxinAppKey = "";
		try {
			// The key contains '#', which has to be encoded to stay inside the query string.
			huanxinAppKey = URLEncoder.encode("YOUR_ORG_NAME#YOUR_APP_NAME", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String myImageUrl = "";
		String mUserName = "";
		String mUserNick = "";
		
		if(!TextUtils.isEmpty(imageUrl)){
			try {
				myImageUrl = URLEncoder.encode(imageUrl, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				myImageUrl = imageUrl ;
			}
		}
		if(!TextUtils.isEmpty(username)){
			mUserName = Uri.encode(username);
		}
		if(!TextUtils.isEmpty(userNick)){
			mUserNick = Uri.encode(userNick);
		}
		Intent intent = new Intent(this,ISFirstWebviewActivity.class);
		intent.putExtra("viewname", "gotoHxSingleChat.view");
		intent.putExtra("param", ("&huanxinID=" + mUserName + "&huanxinNick=" + mUserNick + "&huanxinImg=" + myImageUrl + "&appkey=" + huanxinAppKey));
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// talkType and the admin flag are not saved here; getAdminPower, which onCreate always
		// calls, fetches them again.
		outState.putInt("chatType", intentChatType);
		outState.putString("userId", toChatUsername);
		outState.putString("ChatUserId", huanxinID);
		outState.putString("ChatUserNick", huanxinName);
		outState.putString("ChatUserPic", huanxinImage);
		outState.putString("ChatToUserNick",toChatNick);
		outState.putString("ChatToUserImage", toChatImageUrl);
	}

	//get_admin
	private void getAdminPower(){
		// Without a chat id no request is sent, so EaseConstant.isAdmin keeps whatever value it
		// already had.
		if(toChatUsername == null || toChatUsername.equals("")){
			return;
		}
		HttpUtils http = new HttpUtils();
		// Server address, then the method path from resources, then the query with school, user,
		// chat id and app key.
		String url = schoolIP + getString(R.string.method_get_admin) + "?sl_id="+schoolID
				+"&userID="+userID
				+"&chatroomid="+toChatUsername
				+"&appkey="+"YOUR_ORG_NAME#YOUR_APP_NAME";

		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("getAdmin","getAdmin_ERROR:"+s);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result ;
						if(result == null || result.equals("")){
							return;
						}
						Gson gson=new Gson();
						FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
						String resultStr = flagJsonBean.getResult();
						// isAdmin@canTalk
						if(resultStr == null || !resultStr.contains("@")){
							return;
						}
						// Example: "true@0" marks the user as an admin and shows the button in the
						// state where the next click sends type 1; "false@1" only clears the admin
						// flag.
						String[] temp = resultStr.split("@");
						if(temp == null || temp.length<2){
							return;
						}
						String isAdmin = temp[0];
						String canTalk= temp[1];
						if(!TextUtils.isEmpty(isAdmin) && isAdmin.equals("true")){
							//是管理员
							EaseConstant.isAdmin = true ;
							// A canTalk value other than "0" or "1" leaves the button untouched
							// and keeps talkType at its previous value.
							if(!TextUtils.isEmpty(canTalk)){
								if(canTalk.equals("0")){
									chatFragment.showNoTalkBtn(true, rightImageClickListener);
									talkType = 0 ;
								}else if(canTalk.equals("1")){
									chatFragment.showNoTalkBtn(false, rightImageClickListener);
									talkType = 1 ;
								}
							}
							
						}else{
							EaseConstant.isAdmin = false;
						}
					}
				});
	}

	/**
	 * talkType changes only when the server confirms, so repeated taps before a reply send the
	 * same request again.
	 */
	private View.OnClickListener rightImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(talkType == 0){
				changeTalk(1);
			}else if(talkType == 1){
				changeTalk(0);
			}else{
				ToastUtil.showToast(GroupChatActivity.this, "当前禁言状态异常,请稍后重试");
			}
		}
	} ;


	//change_talk
	private void changeTalk(int type){
		// Posts the new mute type for this chat. Only a "true" result updates the button and
		// talkType to match type; any other result, or a failure, leaves them as they were.
		if(toChatUsername == null || toChatUsername.equals("")){
			return;
		}
		HttpUtils http = new HttpUtils();
		String url = schoolIP + getString(R.string.method_change_talk);

		RequestParams params = new RequestParams();
		params.addBodyParameter("sl_id", schoolID);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("chatroomid", toChatUsername);
		params.addBodyParameter("appkey", "YOUR_ORG_NAME#YOUR_APP_NAME");

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						Log.e("changeTalk","changeTalk_ERROR:"+s);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result ;
						if(result == null || result.equals("")){
							return;
						}
						Gson gson=new Gson();
						FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
						String resultStr = flagJsonBean.getResult();
						if(resultStr == null || resultStr.equals("")){
							return;
						}
						// Type 0 is shown with showNoTalkBtn(true) and type 1 with
						// showNoTalkBtn(false), the same pairing getAdminPower uses for canTalk
						// "0" and "1".
						if(resultStr.equals("true") && type == 0){
							ToastUtil.showToast(GroupChatActivity.this, "全体禁言已关闭");
							chatFragment.showNoTalkBtn(true, rightImageClickListener);
							talkType = 0 ;
						}else if(resultStr.equals("true") && type == 1){
							ToastUtil.showToast(GroupChatActivity.this, "全体禁言已开启");
							chatFragment.showNoTalkBtn(false,rightImageClickListener);
							talkType = 1 ;
						}
					}
				});
	}
}
