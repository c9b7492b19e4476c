package com.example.is.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.example.is.bean.dbbean.DBUserInfo;
import com.example.is.db.DBHelper;
import com.example.is.db.UserInfoDao;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;

/**
 *
 * 环信消息监听服务
 */
@SuppressLint("DefaultLocale")
public class HxService extends Service implements EMMessageListener,
		EMConnectionListener {

	/**
	 * Name from SPUtils "userName". While it is empty, no message counts as an @-mention.
	 */
	private String selfName = "";
	/**
	 * Epoch seconds of the last handled message. It starts at 0, so the first message always
	 * passes the interval check.
	 */
	private long lastMessageSeconds = 0;
	/**
	 * Seconds. A message must arrive more than 3 s after the previous one to sound or vibrate; at
	 * exactly 3 s it stays silent.
	 */
	final long INTERVAL_MESSAGE_TIME = 3;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		selfName = SPUtils.get(this, "userName", "").toString();
		// Publish the stored unread total at start-up, so the badge is correct before any new
		// message arrives.
		getHuanxinUnreadNO();
		// 注册消息监听
		EMClient.getInstance().chatManager().addMessageListener(this);
		EMClient.getInstance().addConnectionListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消消息监听
		EMClient.getInstance().chatManager().removeMessageListener(this);
		EMClient.getInstance().removeConnectionListener(this);
	}


	@Override
	public void onMessageReceived(List<EMMessage> messages) {
		// Read once per batch, while lastMessageSeconds is reset after every message. Only the
		// first message of a batch can pass the interval check.
		long receiveSeconds = System.currentTimeMillis() / 1000;
		for (EMMessage message : messages) {
			// Group and chat-room messages are keyed by the group id (getTo); single chats are
			// keyed by the sender.
			String username = "";
			// 获取消息发送者
			if (message.getChatType() == EMMessage.ChatType.GroupChat
					|| message.getChatType() == EMMessage.ChatType.ChatRoom)
				username = message.getTo();
			else {
				username = message.getFrom();
				// 将该用户的头像昵称信息存入本地数据库
				String senderID = message.getStringAttribute("ChatUserId", "");
				String senderName = message.getStringAttribute("ChatUserNick", "");
				String senderImage = message.getStringAttribute("ChatUserPic", "");
				// The sender's profile is stored only when id, nick and picture are all non-empty.
				if (!TextUtils.isEmpty(senderID) && !TextUtils.isEmpty(senderName)
						&& !TextUtils.isEmpty(senderImage)) {
					DBUserInfo senderUserInfo = new DBUserInfo(senderID,
							senderName, senderImage);
					DBHelper.getInstance(this).addUserInfo(senderUserInfo);
					// 将用户头像名称存到会话的拓展字段中
					EMConversation conversation = EMClient.getInstance()
							.chatManager().getConversation(username);
					// The lookup uses the upper-cased conversation id. A row stored under another
					// case is not found, and the ext field is left as it was.
					DBUserInfo userInfo = ISApplication
							.getDaoSession(this)
							.queryBuilder(DBUserInfo.class)
							.where(UserInfoDao.Properties.userID.eq(conversation
									.conversationId().toUpperCase())).unique();
					if (userInfo != null) {
						// Ext field format: {"to":id,"toNick":name,"toImg":image}.
						String extStr = "{\"to\":\"" + userInfo.getUserid()
								+ "\",\"toNick\":\"" + userInfo.getUsername()
								+ "\",\"toImg\":\"" + userInfo.getUserimage()
								+ "\"}";
						conversation.setExtField(extStr);
					}
				}
			}
			// The total is recounted and broadcast once per message, not once per batch.
			getHuanxinUnreadNO();

			// Per-conversation push setting keyed by username. "1" (the default) means vibrate and
			// tone. Any other value alerts only on an @-mention.
			String pushState = SPUtils.get(this, username, "1").toString();
			boolean isSpecialMessage = false;
			// 如果是文本消息，判断消息内容是否含有@的人，如含有，则判定为特殊消息
			if (message.getType() == EMMessage.Type.TXT) {
				EMTextMessageBody textContent = (EMTextMessageBody) message
						.getBody();
				// Skipped for an empty name, since "@" alone would match any text containing @.
				if (!selfName.equals("")) {
					if (textContent.getMessage().contains("@" + selfName)) {
						isSpecialMessage = true;
					}
				}
			}
			// 判定如果距离上一条消息接收时间小于规定时间间隔则不响应振动或声音
			if (receiveSeconds - lastMessageSeconds > INTERVAL_MESSAGE_TIME) {
				// 判断程序所处的运行状态
				if (AppInfoUtil.isAppOnForeground(this)) {
					// 程序处于前台运行
					Log.e("guggle", "app在前台运行");
					// 判断声音与震动的推送
					if (pushState.equals("1")) // 振动和提示音都要
					{
						EaseUI.getInstance().getNotifier()
								.vibrateAndPlayTone(message);
					} else
					{
						if (isSpecialMessage) // 存在特殊消息则提醒用户
						{
							EaseUI.getInstance().getNotifier()
									.vibrateAndPlayTone(message);
						} else
						{
							EaseUI.getInstance().getNotifier()
									.noVibrateAndPlayTone(message);
						}
					}
				} else {
					// 程序处于后台运行
					Log.e("guggle", "app在后台运行" + ",pushstate是" + pushState);
					// 判断声音与震动的推送
					if (pushState.equals("1")) // 振动和提示音都要
					{
						EaseUI.getInstance().getNotifier().onNewMsg(message);
					} else
					{
						if (isSpecialMessage) // 存在特殊消息则提醒用户
						{
							EaseUI.getInstance().getNotifier().onNewMsg(message);
						}
					}
				}
			}
			// Updated even when no alert fired. A steady stream of messages 3 s or less apart
			// therefore never alerts.
			lastMessageSeconds = System.currentTimeMillis() / 1000;
		}
	}

	@Override
	public void onCmdMessageReceived(List<EMMessage> messages) {
		// Only the first command message of a batch is looked at.
		if (messages != null && messages.size() > 0) {
			EMMessage message = messages.get(0);
			String username;
			if (message.getChatType() == EMMessage.ChatType.GroupChat
					|| message.getChatType() == EMMessage.ChatType.ChatRoom)
				username = message.getTo();
			else
				username = message.getFrom();
			EMCmdMessageBody cmdMessage = (EMCmdMessageBody) message.getBody();
			String receiveAction = cmdMessage.action();
			// Revoke: mark the original message with key_isRevoke "1" and mark it read, so it
			// leaves the unread count. This happens only when the revoke comes from the original
			// sender.
			if (receiveAction.equals("REVOKE_FLAG")) {
				try {
					String msgId = message.getStringAttribute("msgId");
					EMConversation conversation = EMClient.getInstance()
							.chatManager().getConversation(username);
					EMMessage targetMessage = EMClient.getInstance()
							.chatManager().getMessage(msgId);
					if (targetMessage != null && message.getFrom() != null
							&& message.getFrom().equals(targetMessage.getFrom())) {
						targetMessage.setAttribute("key_isRevoke", "1");
						conversation.updateMessage(targetMessage);
						conversation.markMessageAsRead(msgId);
						getHuanxinUnreadNO();
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onMessageChanged(EMMessage message, Object change) {

	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onDisconnected(int error) {
		// 账号在其他设备登录时通知被踢下线
		if (error == 206) {
			// Receivers of "action.is.hxkick" handle the forced logout.
			Intent intent = new Intent();
			intent.setAction("action.is.hxkick");
			sendBroadcast(intent);
		}
	}

	/**
	 * 获取环信未读信息
	 */
	private void getHuanxinUnreadNO() {
		// Sums unread counts over all conversations. It then publishes the total three ways: the
		// "unread" broadcast (as a String), EaseConstant.TOTAL_UNREAD_NO, and the launcher badge.
		int unreadNo = 0;
		Map<String, EMConversation> map = EMClient.getInstance().chatManager()
				.getAllConversations();
		for (EMConversation conversation : map.values()) {
			if (conversation.getUnreadMsgCount() > 0)
				unreadNo += conversation.getUnreadMsgCount();
		}
		Intent intent = new Intent();
		intent.setAction("action.update.unread");
		intent.putExtra("unread", String.valueOf(unreadNo));
		sendBroadcast(intent);
		EaseConstant.TOTAL_UNREAD_NO = unreadNo;
		// 设置桌面角标
		ShortcutBadger.applyCount(getApplicationContext(), unreadNo);
	}

	@Override
	public void onMessageRecalled(List<EMMessage> messages) {

	}

	@Override
	public void onMessageRead(List<EMMessage> messages) {

	}

	@Override
	public void onMessageDelivered(List<EMMessage> message) {

	}
}
