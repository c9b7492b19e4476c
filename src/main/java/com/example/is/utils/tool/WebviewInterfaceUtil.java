/*
 * Exposes native Android features to JavaScript running in a WebView: the annotated methods let
 * page scripts open native screens, pick, record and upload media, dial or text, share, pay, check
 * in, open a remote desktop and log out. The constructor copies the logged-in user's school, user
 * and chat identity once, and most methods build URLs, form fields or intents from that copy.
 * Results go back to the page through the WebView: upload results arrive at handler as message
 * 1011 and become a JavaScript call, while check-in and WeChat binding reload or script the page.
 * Several methods read and write static state (ISConstant callback and uuid fields, titlesz,
 * AutoStartAppUtil and CheckVersionUtil flags), so the order of calls matters.
 */
package com.example.is.utils.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.android.pushservice.PushManager;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.chat.GroupChatActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.activities.media.AudioPlayActivity;
import com.example.is.activities.media.AudioRecordActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.media.VideoRecordActivity;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.myis.BTActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.myis.ISSecondWebviewActivity;
import com.example.is.activities.myis.SwitchActivity;
import com.example.is.activities.pay.PayVIPActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.activities.quan.QuanConterActivity;
import com.example.is.activities.setting.ChangePsdActivity;
import com.example.is.activities.setting.ContactusActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.base.ActivityController;
import com.example.is.bean.jsonbean.MediaJsonBean;
import com.example.is.bean.jsonbean.RemoteAddressJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.utils.PhoneInfo;
import com.example.is.is.ISApplication;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.net.ChatRequestUtil;
import com.example.is.utils.net.CheckVersionUtil;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.thirdparty.pay.PayManager;
import com.example.is.utils.thirdparty.share.OnekeyShare;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct;
import com.example.is.utils.ui.AlertUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.utils.ui.badge.shortcutbadger.ShortcutBadger;
import com.example.is.utils.webservice.WebServiceUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.oray.sunlogin.plugin.JavaPlugin;
import com.oray.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.oray.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.oray.sunlogincontroldemo.ObjectUtil;
import com.oray.sunlogincontroldemo.RemoteDesktopActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class WebviewInterfaceUtil {

	/**
	 * SOAP method name passed to WebServiceUtil by get_isvip.
	 */
	private static final String isVipParent = "isVipParent";
	/**
	 * Host activity; it starts every screen and dialog, and setoract and bindingUnionID also cast
	 * it to ISFirstWebviewActivity.
	 */
	public Activity contexts;
	private TextView btn_myswitch;
	private TextView btn_student;
	private String title;
	private TextView titleView;
	private String chatID;
	private String chatName;
	public WebView webView;
	/**
	 * Static, so every instance shares it and SwitchActivity's buttons show whatever the last
	 * getTitle call stored.
	 */
	public static String[] titlesz;
	private String schoolID;
	private String userID;
	private String userImage;
	private String userName;
	private ISApplication app;
	private String schoolIP;
	private TextView btn_teacher;
	/**
	 * Label/value pairs built by getTitle, with a fixed 100 rows, one row per pair.
	 */
	private String[][] optBtnArray;
	/**
	 * Wire names of the form and query fields sent by openxrk and dakakaoqin; the server sees
	 * these strings, not the constant names.
	 */
	private final String KEY_SCHOOL_ID = "sl_id";
	private final String KEY_USER_ID = "userID";
	private final String KEY_DAKA_TYPE = "setid";
	private final String KEY_WIFI_MAC = "ip";
	private final String KEY_PHONE_ID = "mac";
	private final String KEY_DAKA_ID = "id";
	private final String KEY_PHONE_NUM = "phoneNum";
	private final String KEY_IMSI_NO = "imsiNo";
	private final String KEY_PHONE_TYPE = "phoneType";

	/**
	 * Read once when the object is built, so a badge view created after construction is never seen
	 * and showbadge and hidebadge do nothing.
	 */
	public ImageView tipsMsg = TabActivity.tipsMessage;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1011 carries a list of [server JSON, duration as Long, size as String] and
			// the media type in arg1; the JSON is parsed into MediaJsonBean for the name and URLs.
			case 1011:// 用于获取文件服务器返回的数据
				ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
				String result = (String) objs.get(0);
				long fileTime = (Long) objs.get(1);
				String filesize = (String) objs.get(2);
				Gson gson = new Gson();
				MediaJsonBean audioJson = gson.fromJson(result,
						MediaJsonBean.class);
				String type = String.valueOf(msg.arg1);
				// Calls the page function named in ISConstant.IS_TINKE_CALLBACK, or showZp when
				// that is empty, with seven quoted arguments: name, local URL, remote URL, type,
				// an empty slot, size and duration; toJsString keeps each inside its single
				// quotes.
				webView.loadUrl("javascript:" + (TextUtils.isEmpty(ISConstant.IS_TINKE_CALLBACK) ? "showZp" : ISConstant.IS_TINKE_CALLBACK) + "('"
						+ toJsString(audioJson.getFileName()) + "','"
						+ toJsString(audioJson.getLocalUrl()) + "','"
						+ toJsString(audioJson.getUrl()) + "','"
						+ toJsString(type) + "','','" + toJsString(filesize)
						+ "','" + toJsString(String.valueOf(fileTime)) + "')");
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Value of the SOAP "out" property that get_isvip treats as an already active membership.
	 */
	private String isvip_nogg="0";

	/**
	 * 转义为单引号JavaScript字符串内容
	 */
	private static String toJsString(String value) {
		// String.valueOf turns a null argument into the text "null", so a missing bean field
		// reaches the page as that word rather than failing.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Letters, digits, space and . _ - / : pass through unchanged, so plain paths and URLs
			// stay readable.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '.' || c == '_'
					|| c == '-' || c == '/' || c == ':' || c == ' ') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public WebviewInterfaceUtil(Activity context, WebView view,
			TextView titleView) {
		this.contexts = context;
		this.webView = view;
		this.titleView = titleView;
		// The application must be ISApplication with a non-null login record; these values are
		// copied once, so a later login change is not seen by methods that use the fields.
		app = (ISApplication) contexts.getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		schoolID = loginInfo.getSchoolID();
		userID = loginInfo.getUserID();
		userName = loginInfo.getUserName();
		userImage = loginInfo.getUserImage();
		chatName = loginInfo.getChatName();
		chatID = loginInfo.getChatID();
		schoolIP = loginInfo.getSchoolIp();
	}

	/**
	 * 旋转屏幕(横屏)
	 */
	@JavascriptInterface
	public void setoract(String orientation) {
		((ISFirstWebviewActivity) contexts).setOrientation(orientation);
	}

	/**
	 * 联系我们
	 */
	@JavascriptInterface
	public void contactus() {
		// Opens the contact page from the host activity.
		ContactusActivity.startActivity(contexts);
	}

	/**
	 * 修改密码
	 */
	@JavascriptInterface
	public void changePwd() {
		ChangePsdActivity.startChangePsdActivity(contexts);
	}

	/**
	 * 关于IS
	 */
	@JavascriptInterface
	public void aboutis() {
		// The version comes from AppInfoUtil; only the update button does anything, the confirm
		// button just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
		alert.setIcon(R.drawable.isabout);
		alert.setTitle(R.string.setting_about);
		alert.setMessage("版本V" + AppInfoUtil.getVersionName(contexts));

		alert.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.setNegativeButton(R.string.setting_update,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both version checks run in turn, and yes_show is read right after them
						// to decide whether to show the "already latest" toast.
						CheckVersionUtil.testVersion(contexts, schoolIP,
								schoolID, userID);
						CheckVersionUtil.checkVersion(contexts, schoolIP);
						if (CheckVersionUtil.yes_show) {
							ToastUtil.showToast(contexts,
									R.string.toast_zuixin);
						}
					}
				});
		alert.setCancelable(false);
		alert.create().show();
	}

	/**
	 * 分享
	 */
	@JavascriptInterface
	public void share() {
		showShareUI();
	}

	/**
	 * ISLearn录制
	 */
	@JavascriptInterface
	public void goToRecord(String type, final String uuid) {
		// Clearing the custom callback makes handler answer with showZp for this upload.
		ISConstant.IS_TINKE_CALLBACK = "";
		if (type.contains("audio")) {
			// Request codes 111 and 222 tell the host's onActivityResult which recorder returned.
			AudioRecordActivity.startActivity(contexts, uuid, "", 111);

		} else if (type.contains("video")) {
			VideoRecordActivity.startActivity(contexts, uuid, "", 222);

		} else if (type.contains("img")) {
			// Type "img" opens the camera; each captured file that exists and is a supported
			// bitmap is uploaded on its own, tagged with uuid, and its result comes back to
			// handler.
			GalleryFinal.openCamera(1528,
					new GalleryFinal.OnHanlderResultCallback() {

						@Override
						public void onHanlderSuccess(int reqeustCode,
								ArrayList<PhotoInfo> resultList) {
							for (PhotoInfo photoInfo : resultList) {
								File file = new File(photoInfo.getPhotoPath());
								if (file != null && file.exists()
										&& file.isFile()) {
									if (!CompressImageUtil
											.isBitmapFile(photoInfo
													.getPhotoPath())) {
										ToastUtil.showToast(contexts,
												"暂不支持部分格式的图片,已智能过滤");
										continue;
									}
									List<String> pathList = new ArrayList<String>();
									pathList.add(file.getAbsolutePath());
									RecordHttpMultipartPostUtil httpPost = new RecordHttpMultipartPostUtil(
											contexts,
											pathList,
											ISConstant.HTML5_ISLEARN_PREFIX
													+ contexts
															.getString(R.string.islearn_upload),
											uuid, 2,
											handler);
									httpPost.execute();
								}
							}
						}

						@Override
						public void onHanlderFailure(int requestCode,
								String errorMsg) {
							Log.e("error:", "失败:" + errorMsg);
						}
					});
		}
	}

	/**
	 * ISLearn录制新接口
	 */
	@JavascriptInterface
	public void goToRecordNew(String type, String uuid, String callback) {
		// Unlike goToRecord, the callback name is handed to the recorder rather than stored in
		// ISConstant.IS_TINKE_CALLBACK, and the "img" type is not handled.
		if (type.contains("audio")) {
			AudioRecordActivity.startActivity(contexts, uuid, callback, 111);

		} else if (type.contains("video")) {
			VideoRecordActivity.startActivity(contexts, uuid, callback, 222);
		}
	}

	/**
	 * ISLearn播放
	 */
	@JavascriptInterface
	public void goToIslearnPlay(final String type, final String localUrl,
			final String url) {
		ConnectivityManager conMan = (ConnectivityManager) contexts
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有移动网络的设备（如只有wifi的平板）取不到移动网络信息，按未连接处理
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gprs = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		// The prompt branch runs when there is no usable local file; a readable local file skips
		// straight to playback in the final branch.
		if (localUrl == null || localUrl.equals("")
				|| !(new File(localUrl).exists())) {
			AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
			alert.setTitle(R.string.alert_title_play_internet);

			// Both paths empty: only the "no address" message is shown, and no play button is
			// added because url is empty.
			if ((localUrl == null || localUrl.equals(""))
					&& (url == null || url.equals(""))) {
				alert.setMessage(contexts
						.getString(R.string.alert_message_url_isnull));

			} else if (localUrl == null
					|| (localUrl.equals("") && NetworkInfo.State.CONNECTED == gprs)) {
				alert.setMessage(contexts
						.getString(R.string.alert_message_play_internet));

			} else {
				// When mobile data is not connected, playback starts at once from the remote url
				// with no dialog; otherwise a missing local file gets its own message.
				if (new File(localUrl).exists()
						|| NetworkInfo.State.CONNECTED != gprs) {
					if (type.contains("audio")) {
						// The audio player takes (url, localUrl) while the video player takes
						// (localUrl, url, 0); keep these orders when changing either call.
						AudioPlayActivity
								.startActivity(contexts, url, localUrl, 111);

					} else if (type.contains("video")) {
						VideoPlayActivity
								.startActivity(contexts, localUrl, url, 0, 222);

					}
					return;
				}
				alert.setMessage(contexts
						.getString(R.string.alert_message_localfile_no_exixts));
			}

			// The play button is added only when a remote url exists, so with no url the dialog
			// offers only dismissal.
			if (url != null && !url.equals("")) {
				alert.setPositiveButton(
						contexts.getString(R.string.bt_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (type.contains("audio")) {
									AudioPlayActivity.startActivity(contexts,
											url, localUrl, 111);

								} else if (type.contains("video")) {
									VideoPlayActivity
											.startActivity(contexts, localUrl,
													url, 0, 222);

								}
							}
						});
			}
			alert.setNegativeButton(contexts.getString(R.string.bt_no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alert.create().show();

		} else if ((localUrl != null && !localUrl.equals(""))
				&& (new File(localUrl).exists())) {
			if (type.contains("audio")) {
				AudioPlayActivity.startActivity(contexts, url, localUrl, 111);

			} else if (type.contains("video")) {
				VideoPlayActivity.startActivity(contexts, localUrl, url, 0, 222);

			}
		}
	}

	/**
	 * 选择文件
	 */
	@JavascriptInterface
	public void goToChooseFile(String type, String uuid) {
		// Stores uuid and clears the callback in ISConstant, so the host's onActivityResult for
		// codes 7890 and 6789 can tag the upload; a later call overwrites both values.
		ISConstant.ISLEARN_UUID = uuid;
		ISConstant.IS_TINKE_CALLBACK = "";
		if (type.contains("audio")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Audio is picked through a content picker limited to MP3; video is picked from
			// external MediaStore video.
			intent.setType("audio/mp3");

			contexts.startActivityForResult(intent, 7890);

		} else if (type.contains("video")) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			contexts.startActivityForResult(intent, 6789);

		}
	}

	/**
	 * 选择文件新接口
	 */
	@JavascriptInterface
	public void goToChooseNewFile(String type, String uuid, String callback) {
		ISConstant.ISLEARN_UUID = uuid;
		// Same as goToChooseFile, but the given callback name is kept for handler to call instead
		// of showZp.
		ISConstant.IS_TINKE_CALLBACK = callback;
		if (type.contains("audio")) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("audio/mp3");

			contexts.startActivityForResult(intent, 7890);

		} else if (type.contains("video")) {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			contexts.startActivityForResult(intent, 6789);

		}
	}

	/**
	 * 选择图片
	 * 
	 * @param sizeStr
	 *            : 张数
	 */
	@JavascriptInterface
	public void goToChooseImg(String type, final String uuid, String sizeStr) {
		ISConstant.IS_TINKE_CALLBACK = "";
		// sizeStr must be a decimal integer; anything else makes Integer.valueOf throw
		// NumberFormatException, and the value caps how many images can be selected.
		final int size=Integer.valueOf(sizeStr);
		FunctionConfig config = new FunctionConfig.Builder()
				.setMutiSelectMaxSize(size).build();
		GalleryFinal.openGalleryMuti(1527, config,
				new GalleryFinal.OnHanlderResultCallback() {

					@Override
					public void onHanlderSuccess(int reqeustCode,
							ArrayList<PhotoInfo> resultList) {
						// All selected images go into one upload; unsupported formats are dropped
						// with a toast, so the list can end up with fewer files than were chosen.
						List<String> pathList = new ArrayList<String>();
						for (PhotoInfo photoInfo : resultList) {
							File file = new File(photoInfo.getPhotoPath());
							if (file != null && file.exists() && file.isFile()) {
								if (!CompressImageUtil.isBitmapFile(photoInfo
										.getPhotoPath())) {
									ToastUtil.showToast(contexts, "暂不支持部分格式的图片,已智能过滤");
									continue;
								}
								pathList.add(file.getAbsolutePath());
							}
						}
						RecordHttpMultipartPostUtil httpPost = new RecordHttpMultipartPostUtil(
								contexts,
								pathList,
								ISConstant.HTML5_ISLEARN_PREFIX
										+ contexts.getString(R.string.islearn_upload),
								uuid, 2, handler);
						httpPost.execute();
					}

					@Override
					public void onHanlderFailure(int requestCode,
							String errorMsg) {
						Log.e("ChooseImg", "error:" + errorMsg);

					}
				});
	}

	@JavascriptInterface
	public void goToMessage(String userId) {
		// Builds a QuanUser carrying only the id and opens that user's page.
		QuanUser user = new QuanUser();
		user.setUserId(userId);
		QuanConterActivity.startActivity(contexts, user);
	}

	@JavascriptInterface
	public void logout() {
		AlertDialog.Builder logoutAlert = new AlertDialog.Builder(contexts);
		logoutAlert.setTitle(R.string.alert);
		logoutAlert.setMessage(R.string.alert_message_logout);
		// The buttons are swapped compared to other dialogs: positive is cancel, negative confirms
		// the logout.
		logoutAlert.setPositiveButton(R.string.alert_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		logoutAlert.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The id and phone are read before clearLoginInfo so they can still
						// prefill the login screen afterwards.
						LoginResultInfoBean loginInfo = app.getLoginInfo();
						String userId = loginInfo.getUserID();
						String phone = loginInfo.getPhone();
						ISDataUtil.clearLoginInfo(contexts);

						// Stops push, logs the chat client out and stops the chat service, then
						// forgets its intent so a later check does not stop it twice.
						PushManager.stopWork(contexts.getApplicationContext());
						if (EMClient.getInstance().isConnected()
								|| EMClient.getInstance().isLoggedInBefore()) {
							EMClient.getInstance().logout(true);
						}
						if (ServiceHolder.getInstance().getHxServiceIntent() != null) {
							Log.e("guggle", "停止了hxservice");
							contexts.stopService(ServiceHolder.getInstance()
									.getHxServiceIntent());
							ServiceHolder.getInstance().setHxServiceIntent(
									null);
						}
						// 没有登录,移除桌面角标显示
						ShortcutBadger.removeCount(contexts);
						ISConstant.LOGIN_FLAG = false;
						if (!TextUtils.isEmpty(userId)) {
							// Ids containing "F" prefill the phone number when it is all digits,
							// or nothing; other ids prefill the id itself, e.g. "1024" prefills
							// "1024".
							if (userId.contains("F")) {
								if (TextUtils.isDigitsOnly(phone)) {
									InputUserAndPasswordActvity.reLogin(
											contexts, false, false, phone, "");
								} else {
									InputUserAndPasswordActvity.reLogin(
											contexts, false, false, "", "");
								}
							} else {
								InputUserAndPasswordActvity.reLogin(contexts,
										false, false, userId, "");
							}
						} else {
							InputUserAndPasswordActvity.reLogin(contexts, false,
									false, "", "");
						}
						// Finishes every tracked activity so only the login screen started above
						// remains.
						ActivityController.finishAll();

					}
				});
		logoutAlert.setCancelable(false);
		logoutAlert.create().show();
	}

	private void showShareUI() {
		// The share SDK is initialised on every call before the one-key share panel is filled from
		// string resources.
		ShareSDK.initSDK(contexts);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(contexts.getString(R.string.share_name));
		oks.setTitleUrl(contexts.getString(R.string.share_url));
		oks.setText(contexts.getString(R.string.share_text));
		oks.setImageUrl(contexts.getString(R.string.share_icon));
		oks.setUrl(contexts.getString(R.string.share_url));
		oks.setComment(contexts.getString(R.string.share_text));
		oks.setSite(contexts.getString(R.string.share_name));
		oks.setSiteUrl(contexts.getString(R.string.share_url));
		oks.show(contexts);
	}

	@JavascriptInterface
	public void sendmsg(final String num) {
		// 调用短信短信界面
		String phonenumber = num.replaceAll("\\s*", "");
		if (phonenumber != null) {
			// A comma-separated list shows a chooser; the picked entry opens the SMS app without
			// checking its format.
			if (phonenumber.contains(",")) {
				final String[] phoneArrays = phonenumber.split(",");
				AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
				alert.setTitle(R.string.choose);
				String[] phonestrArrays = new String[phoneArrays.length];
				for (int i = 0; i < phoneArrays.length; i++) {
					phonestrArrays[i] = contexts
							.getString(R.string.alert_message)
							+ phoneArrays[i];
				}
				alert.setItems(phonestrArrays,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String resultPhone = phoneArrays[which];
								Uri smsToUri = Uri
										.parse("smsto:" + resultPhone);
								Intent mIntent = new Intent(
										Intent.ACTION_SENDTO, smsToUri);
								contexts.startActivity(mIntent);
							}
						});
				alert.create();
				alert.show();
				return;
			} else if (isPhoneNumber(phonenumber)) {
				final String finalPhone = phonenumber;
				// 显示alertDialog
				AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
				alert.setMessage(contexts.getString(R.string.alert_message)
						+ phonenumber);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri smsToUri = Uri.parse("smsto:" + finalPhone);
								Intent mIntent = new Intent(
										Intent.ACTION_SENDTO, smsToUri);
								contexts.startActivity(mIntent);
							}
						});
				alert.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alert.setCancelable(false);
				alert.create().show();
			} else {
				ToastUtil.showToast(contexts, R.string.smsmsg3);
			}
		} else {
			ToastUtil.showToast(contexts, R.string.smsmsg3);
		}
	}

	@JavascriptInterface
	public void openteamviewer() {
		// doPackageName sets AutoStartAppUtil's static flags and resolveinfo, which the branches
		// below read, so it must run first.
		AutoStartAppUtil.doPackageName(contexts,
				contexts.getString(R.string.package_te));
		if (AutoStartAppUtil.is_alert) {
			// is_alert means the app was not found and the user is offered the download; no_alert
			// means a launcher activity was resolved and is started directly.
			AutoStartAppUtil.is_alertshow(contexts,
					contexts.getString(R.string.msg_te),
					contexts.getString(R.string.load_te_apk));
		} else if (AutoStartAppUtil.no_alert) {
			String packageName = AutoStartAppUtil.resolveinfo.activityInfo.packageName;
			String className = AutoStartAppUtil.resolveinfo.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName(packageName, className);
			try {
				intent.setComponent(cn);
				contexts.startActivity(intent);
			} catch (Exception e) {
				ToastUtil.showToast(contexts, R.string.toast_not_te);
			}
		}
	}

	@JavascriptInterface
	public void openxrk() {
		HttpUtils httpUtils = new HttpUtils();
		// The response cache is kept for 5 s, so a repeat call within 5 s can get the same answer
		// without a new request.
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		String url = schoolIP
				+ contexts.getString(R.string.url_get_remote_address) + "?"
				+ KEY_SCHOOL_ID + "=" + schoolID + "&" + KEY_USER_ID + "="
				+ userID;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(contexts, R.string.network_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Gson gson = new Gson();
				RemoteAddressJsonBean remoteAddressJson = gson.fromJson(
						responseInfo.result, RemoteAddressJsonBean.class);
				if (remoteAddressJson != null) {
					// The server reply must hold a url and a pwd; after trimming, either one empty
					// stops the connection with a toast.
					String address = remoteAddressJson.getUrl().trim();
					String desktopSession = remoteAddressJson.getPwd().trim();
					if (TextUtils.isEmpty(address)
							|| TextUtils.isEmpty(desktopSession)) {
						ToastUtil.showToast(contexts,
								R.string.chat_register_fail);
						return;
					}
					connectionRemoteDesktop(address, desktopSession, "");
				}
			}
		});
	}

	private void connectionRemoteDesktop(final String address,
			final String desktopSession, final String soundSession) {
		final RemoteDesktopJni mDesktopJni = new RemoteDesktopJni();

		// Each connector status code has a fixed toast text; any code above 10 or below 0 shows
		// the retry message.
		JavaPlugin.IConnectorListener xrkConnectorListener = new JavaPlugin.IConnectorListener() {
			@Override
			public void onStatusChanged(int nStatus, int nError) {
				final String statusText;
				switch (nStatus) {
				case 0:
					statusText = "正在进行p2p连接";
					break;

				case 1:
					statusText = "正在进行转发连接";
					break;
				case 2:
					statusText = "正在登录主机";
					break;
				case 3:
					statusText = "已连接";
					break;
				case 4:
					statusText = "已断开连接";
					break;
				case 5:
					statusText = "桌面插件已连接";
					break;
				case 6:
					statusText = "p2p连接成功";
					break;

				case 7:
					statusText = "p2p握手中";
					break;

				case 8:
					statusText = "转发连接成功";
					break;

				case 9:
					statusText = "转发握手中";
					break;
				case 10:
					statusText = "转发连接已断开";
					break;

				default:
					statusText = "连接失败，请重试！";
				}
				ToastUtil.showToast(contexts, statusText);
			}
		};
		IRemoteDesktopListener xrkRemoteDesktopListener = new IRemoteDesktopListener() {

			@Override
			public void OnScreenResolutionListReceived() {
			}

			@Override
			public void onNewFrame(int screenId) {
				// The plugin object is handed to RemoteDesktopActivity through ObjectUtil's map
				// under "remoteDesktopJNI" rather than through the intent.
				ObjectUtil.getObjectMap().put("remoteDesktopJNI", mDesktopJni);
				Intent intent = new Intent(contexts,
						RemoteDesktopActivity.class);
				intent.putExtra("soundaddress", address);
				intent.putExtra("soundsession", soundSession);
				contexts.startActivity(intent);
			}

			@Override
			public void onKickUser(int reason) {
			}

			@Override
			public int onDisplayChanged(int screenWidth, int screenHeight,
					int screenBpp) {
				return 0;
			}

			@Override
			public void onEnumScreen(int screenCount) {
			}

			@Override
			public int onSwitchScreenEvent(int screenId) {
				return 0;
			}
		};
		// 注册监听器
		mDesktopJni.addConnectorListener(xrkConnectorListener);
		mDesktopJni.addRemoteDesktopListener(xrkRemoteDesktopListener);
		mDesktopJni.connectPlugin(address, desktopSession);
	}

	/**
	 * 更改titleBar标题
	 */
	@JavascriptInterface
	public void changTitle(String str) {
		// Bridge methods run off the UI thread, so the title is stored in a field and set on the
		// view inside runOnUiThread.
		title = str;
		contexts.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (titleView != null) {
					titleView.setText(title);
				}
			}
		});
	}

	/**
	 * Html5开关显示位置
	 */
	@JavascriptInterface
	public void getTitle(String str) {
		if (str == null || str.equals("")) {
		} else {
			// A single title reuses the existing array when it has entries and replaces only index
			// 0, so a longer earlier array keeps its other entries and its length.
			if (!str.contains(",")) {
				if (titlesz == null || titlesz.length == 0) {
					titlesz = new String[1];
				}
				titlesz[0] = str;
			} else {
				// The comma form is read as label,value pairs: "A,1,B,2" gives titlesz ["A","B"]
				// and optBtnArray rows [A,1] and [B,2].
				String[] options = str.split(",");
				optBtnArray = new String[100][2];
				titlesz = new String[options.length / 2];
				for (int i = 0; i < options.length; i += 2) {
					if (i % 2 == 0) {
						optBtnArray[i / 2][0] = options[i];// 组装视图分类
						optBtnArray[i / 2][1] = options[i + 1];
						titlesz[i / 2] = options[i];
					}
				}
			}
		}
		textVisibility();
	}

	public void textVisibility() {
		// The buttons come from SwitchActivity's static fields, so that screen must have set them
		// before any title is shown.
		btn_myswitch = SwitchActivity.btn_myswitch;
		btn_teacher = SwitchActivity.btn_teacher;
		btn_student = SwitchActivity.btn_student;
		contexts.runOnUiThread(new Runnable() {
			public void run() {
				// One, two or three titles show that many buttons in the order myswitch, teacher,
				// student; other counts change nothing, and buttons are never hidden here.
				if (titlesz == null || titlesz.length <= 0) {
					return;
				} else if (titlesz.length == 1) {
					btn_myswitch.setVisibility(View.VISIBLE);
					btn_myswitch.setText(titlesz[0]);
				} else if (titlesz.length == 2) {
					btn_myswitch.setVisibility(View.VISIBLE);
					btn_teacher.setVisibility(View.VISIBLE);
					btn_myswitch.setText(titlesz[0]);
					btn_teacher.setText(titlesz[1]);
				} else if (titlesz.length == 3) {
					btn_teacher.setVisibility(View.VISIBLE);
					btn_student.setVisibility(View.VISIBLE);
					btn_myswitch.setVisibility(View.VISIBLE);
					btn_myswitch.setText(titlesz[0]);
					btn_teacher.setText(titlesz[1]);
					btn_student.setText(titlesz[2]);
				}
			}
		});
	}

	/**
	 * 打开浏览器 文件路径
	 */
	@JavascriptInterface
	public void openBrowser(String str) {
		// Null or empty addresses are ignored; others go to AppInfoUtil to open in a browser.
		if (str != null && !str.equals("")) {
			AppInfoUtil.getBrowserApp(contexts, str);
		}
	}

	/**
	 * 调用原生webview
	 */
	@JavascriptInterface
	public void closeView() {
		contexts.finish();
	}

	/**
	 * 调用网页刷新
	 */
	@JavascriptInterface
	public void reload() {
		// Goes back one page in the WebView history, or closes the activity when there is none;
		// posting runs it on the WebView's thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					contexts.finish();
				}
			}
		});

	}

	/**
	 * 显示,隐藏 tabhost 消息提示框
	 */
	@JavascriptInterface
	public void showbadge() {
		contexts.runOnUiThread(new Runnable() {
			public void run() {
				if (tipsMsg != null) {
					// Only flips between INVISIBLE and VISIBLE, so a badge set to GONE elsewhere
					// stays GONE.
					if (tipsMsg.getVisibility() == View.INVISIBLE) {
						tipsMsg.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@JavascriptInterface
	public void hidebadge() {
		contexts.runOnUiThread(new Runnable() {
			public void run() {
				if (tipsMsg != null) {
					if (tipsMsg.getVisibility() == View.VISIBLE) {
						tipsMsg.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	// 原生页面跳转
	@JavascriptInterface
	public void changePage(String url) {

		// The page passes a path relative to the school server; FastDoubleClickUtil drops a call
		// that follows the previous one too closely, so quick repeats open only one page.
		String fullUrl = schoolIP + url;
		if (!FastDoubleClickUtil.fastDoubleClick()) {

			ISSecondWebviewActivity.startSecondWebviewWithUrl(contexts, fullUrl);
		}
	}

	// 判断当前用户是不是VIP
	@JavascriptInterface
	public void becomeVIP() {
		// After SubmitVipUtil runs, get_isvip asks the server for the membership state and shows
		// the result.
		SubmitVipUtil.becomeVip(contexts);

		get_isvip();
	}

	@JavascriptInterface
	public void payVIP(String payValue) {
		if (payValue != null) {
			String[] split = payValue.split("@ispt@");
			if (split == null || split.length < 3)
				return;
			String payname = split[0];
			String goodstime = split[1]; // 传过来的 时间多少天
			String price = split[2]; // 传过来的价格
			PayVIPActivity.startPayActivity(contexts, payname, goodstime, price);

		}
	}

	@JavascriptInterface
	public void gotoMyISWithTwoParams(String tag, String param2) {
		if (tag == null || tag.equals("")) {
			return;
		}
		// Exact tags open fixed native screens, tags containing the message list or center paths
		// match by substring, and any other tag opens ISFirstWebviewActivity with the tag as view
		// name and param2 as its parameter.
		if (tag.equals("MonitorViewController")) {
			MonitorListLibActivity.startActivity(contexts);
		} else if (tag.equals("ISFirstWebViewController")) {
			Intent webviewIntent = new Intent(contexts,
					ISFirstWebviewActivity.class);
			webviewIntent.putExtra("viewname",
					contexts.getString(R.string.myis_viewname_rayfiletest));
			contexts.startActivity(webviewIntent);
		} else if (tag.equals("infoquery.view")) {
			SwitchActivity.startActivity(contexts);
		} else if (tag.equals("yxpQrCode")) {
			if (isHaveCameraPermission(contexts)) {
				Intent swipIntent = new Intent(contexts,ScanCaptureAct.class);
				contexts.startActivity(swipIntent);
			}
			else {
				ToastUtil.showToast(contexts,R.string.permission_no_camera);
			}
			
		} else if (tag.equals("CollectFingerController")) {
			BTActivity.startActivity(contexts);
		} else if (tag.equals("messagenew.view")){
			// The chat client must be connected before groups can load, so a disconnected client
			// starts with the user setup request instead.
			ChatRequestUtil chatRequest = new ChatRequestUtil(contexts);
			if (!EMClient.getInstance().isConnected()) {
				chatRequest.sendInitHuanxinUserRequest();
			}
			else{
				chatRequest.sendInitHuanxinGroupRequest();
			}
			
		} else if (tag.contains("message/messageListAll.view")) {
			QuanActivity.startActivity(contexts, false);
		} else if (tag.contains("myCenter.view")){
			SettingActivity.startActivity(contexts);
		} else {
			ISFirstWebviewActivity.startActvityWithViewName(contexts, tag,
					param2, "1");
		}
	}

	@JavascriptInterface
	public void gotoMyIS(String tag) {
		if (tag == null || tag.equals("")) {
			return;
		}
		if (tag.equals("MonitorViewController")) {
			MonitorListLibActivity.startActivity(contexts);
		} else if (tag.equals("ISFirstWebViewController")) {
			Intent webviewIntent = new Intent(contexts,
					ISFirstWebviewActivity.class);
			webviewIntent.putExtra("viewname",
					contexts.getString(R.string.myis_viewname_rayfiletest));
			contexts.startActivity(webviewIntent);
		} else if (tag.equals("infoquery.view")) {
			SwitchActivity.startActivity(contexts);
		} else if (tag.equals("yxpQrCode")) {
			if (isHaveCameraPermission(contexts)) {
				Intent swipIntent = new Intent(contexts,ScanCaptureAct.class);
				contexts.startActivity(swipIntent);
			}
			else {
				ToastUtil.showToast(contexts,R.string.permission_no_camera);
			}
			}
			else if (tag.equals("CollectFingerController")) {
			BTActivity.startActivity(contexts);
		} else if (tag.contains("message/messageListAll.view")) {
			QuanActivity.startActivity(contexts, false);
		} else if (tag.contains("myCenter.view")){
			SettingActivity.startActivity(contexts);
		} else {
			ISFirstWebviewActivity.startActvityWithViewName(contexts, tag, "",
					"1");
		}
	}
	private boolean isHaveCameraPermission(Context context) {
		// Checks the camera grant for the package named "com.example.is", not for whatever package
		// contexts belongs to.
		return context.getPackageManager().checkPermission("android.permission.CAMERA", "com.example.is") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 按指定屏幕方向打开网页界面
	 */
	@JavascriptInterface
	public void gotoMyISLandscape(String tag, String param2, String screen) {
		// screen is passed where the other openers pass "1", letting the page choose the
		// orientation of the new screen.
		ISFirstWebviewActivity
				.startActvityWithViewName(contexts, tag, param2, screen);
	}

	/**
	 * 打开二维码链接页面
	 */
	@JavascriptInterface
	public void skip(String url) {

		if (url != null && !url.equals("")) {

			// Empty or null URLs are ignored; others open in ZbarWebview through the "zbar_url"
			// extra.
			Intent intent = new Intent(contexts, ZbarWebview.class);
			intent.putExtra("zbar_url", url);
			contexts.startActivity(intent);
		}
	}

	/**
	 * IS圈打卡
	 */
	@JavascriptInterface
	public void dakakaoqin(String write_ty, String dakaid) {
		// The check-in form carries school and user id read fresh from the application, type and
		// record id from the page, and device details from PhoneInfoUtil.
		PhoneInfo phoneInfo = PhoneInfoUtil.getPhoneInfo(contexts);
		String url = schoolIP
				+ contexts.getString(R.string.myis_kaoqin);
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(KEY_SCHOOL_ID, app.getLoginInfo()
				.getSchoolID()));
		params.add(new BasicNameValuePair(KEY_USER_ID, app.getLoginInfo()
				.getUserID()));
		params.add(new BasicNameValuePair(KEY_DAKA_TYPE, write_ty));
		params.add(new BasicNameValuePair(KEY_WIFI_MAC, phoneInfo.getWifiMAC()));
		params.add(new BasicNameValuePair(KEY_PHONE_ID, phoneInfo.getPhoneID()));
		params.add(new BasicNameValuePair(KEY_DAKA_ID, dakaid));
		params.add(new BasicNameValuePair(KEY_PHONE_NUM, PhoneInfoUtil
				.getPhoneNumber(contexts)));
		params.add(new BasicNameValuePair(KEY_IMSI_NO, PhoneInfoUtil
				.getImsi(contexts)));
		params.add(new BasicNameValuePair(KEY_PHONE_TYPE, android.os.Build.MODEL));
		try {
			// If the encoding is refused, the exception is only logged and the POST is sent
			// without a body.
			HttpEntity entity = new UrlEncodedFormEntity(params, "Utf-8");
			httpPost.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The request runs on the calling thread and blocks it until the server answers; only
			// a 200 reply is read, and any other status gives the user no feedback.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseBody = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				JSONObject jsonObject = new JSONObject(responseBody);
				// The server's "describe" text is shown as is, then the page reloads on the
				// WebView's thread to show the new check-in state.
				ToastUtil.showToast(contexts, jsonObject.getString("describe"));
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.reload();
					}
				});

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			ToastUtil.showToast(contexts, R.string.network_error);
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(contexts, R.string.network_error);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(contexts, R.string.network_error);
		}
	}

	/**
	 * 环信单聊
	 * 
	 * @param userID
	 *            : 要跟谁聊天
	 */
	@JavascriptInterface
	public void gotoHxSingleChat(String userID, String userNick, String userImg) {
		// Chat type 1 opens a one-to-one chat; the parameter userID is the other person, while the
		// sender's id, nick and picture come from the fields set in the constructor.
		Intent intent = new Intent(contexts, GroupChatActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", userID);
		intent.putExtra("ChatToUserNick", userNick);
		intent.putExtra("ChatToUserImage", userImg);
		intent.putExtra("ChatUserId", chatID);
		intent.putExtra("ChatUserNick", chatName);
		intent.putExtra("ChatUserPic", userImage);
		contexts.startActivity(intent);
	}

	// 打电话

	@JavascriptInterface
	public void dial(String phonenumber) {
		// Mirrors sendmsg, but ACTION_CALL places the call at once, which needs the CALL_PHONE
		// permission or startActivity throws SecurityException.
		String phonenumbers = phonenumber.replaceAll("\\s*", "");
		if (phonenumbers != null) {
			if (phonenumbers.contains(",")) {
				final String[] phoneArrays = phonenumbers.split(",");
				AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
				alert.setTitle(R.string.choose);
				String[] phonestrArrays = new String[phoneArrays.length];
				for (int i = 0; i < phoneArrays.length; i++) {
					phonestrArrays[i] = contexts.getString(R.string.alert_dial)
							+ phoneArrays[i];
				}
				alert.setItems(phonestrArrays,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String resultPhone = phoneArrays[which];
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + resultPhone));
								contexts.startActivity(intent);
							}
						});
				alert.create();
				alert.show();
				return;
			} else if (isPhoneNumber(phonenumbers)) {
				final String finalPhone = phonenumbers;
				// 显示alertDialog
				AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
				alert.setMessage(contexts.getString(R.string.alert_dial)
						+ phonenumbers);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + finalPhone));
								contexts.startActivity(intent);

							}
						});
				alert.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alert.setCancelable(false);
				alert.create().show();
			} else {
				ToastUtil.showToast(contexts, R.string.smsmsg3);
			}
		} else {
			ToastUtil.showToast(contexts, R.string.smsmsg3);
		}
	}

	private boolean isPhoneNumber(String phonenumber) {// android手机验证手机号码是否合法
		// Accepts exactly 11 digits starting with 1 whose second digit is 3 to 8, e.g.
		// "13800138000" passes and "12800138000" fails.
		String regExp = "^[1]([3-8]{1}[0-9]{1})[0-9]{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phonenumber);
		return m.find();
	}

	/* 网络请求 *///判断是不是vip
	public void get_isvip() {
		// LinkedHashMap keeps in0 and in1 in insertion order, so school id goes before user id in
		// the SOAP request.
		HashMap<String, String> locationMap = new LinkedHashMap<>();
		locationMap.put("in0", schoolID);
		locationMap.put("in1", userID);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, isVipParent,
				locationMap, new WebServiceUtil.WebServiceCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void callBack(SoapObject result) {
						if (result != null && !result.toString().equals("")) {
							// An "out" of "0" means the user already has membership and only a
							// notice is shown.
							if (result.getProperty("out").toString()
									.equals(isvip_nogg)) {
								AlertUtil
										.showConfirmAlert(
												contexts,
												R.string.alert,
												R.string.yes_vipuser,
												R.string.my_booth_yes);
								Log.e("ali_VIP", "您已经开通了IS会员,无需再次开通!");
							} else {
								// Values stored in preferences for a payment with a name and type,
								// recorded for this same user and school, show the "payment made"
								// notice instead of opening the pay list again.
								String vip_userid = SPUtils.get(contexts, "yesvip_userid", "").toString();
								String vip_schoolid = SPUtils.get(contexts, "yesvip_schoolid","").toString();
								String vip_paynames = SPUtils.get(contexts, "yesvip_payname","").toString();
								String vip_paytypes = SPUtils.get(contexts, "yesvip_paytype","").toString();
								if (vip_userid != null&&vip_userid.equals(userID)&&
										vip_schoolid!=null&&vip_schoolid.equals(schoolID)&&
										vip_paynames!=null&&!vip_paynames.equals("")&&
										vip_paytypes!=null&&!vip_paytypes.equals("")) {
									AlertUtil.showConfirmAlert(contexts, R.string.alert, R.string.pay_money, R.string.my_booth_yes);
									return ;
								}
								// Otherwise the pay list page opens with the server's "out" value
								// as payflag.
								ISFirstWebviewActivity.startActvityWithViewName(contexts, "getPaylistByParentpos.view", "payflag="+result.getProperty("out").toString(), "");
							}
						} else {
							ToastUtil.showToast(contexts, R.string.pay_false);
						}
					}
				});
	}

	// 图片
	@JavascriptInterface
	public void showBigImage(String content) {
		ArrayList<String> paths = new ArrayList<String>();
		// Wraps the single path so the viewer opens on it at index 0.
		paths.add(content);
		BigPhotoViewActivity.startActivity(contexts, paths, 0);
	}

	// 新接口,显示多张图片 content 图片路径,用分号分割 index 触发时点击第几张图片
	@JavascriptInterface
	public void showBigImageNew(String index, String content) {
		ArrayList<String> paths = new ArrayList<String>();
		if (content != null) {
			// Paths are separated by ";" and index is the 0-based start, e.g. index "1" with
			// "a.jpg;b.jpg" opens on b.jpg; a null or non-digit index starts at 0.
			String[] split = content.split(";");
			for (String str : split) {
				paths.add(str);
			}
		}
		int position = 0;
		if (index != null && TextUtils.isDigitsOnly(index)) {
			position = Integer.parseInt(index);
		}
		BigPhotoViewActivity.startActivity(contexts, paths, position);
	}

	@JavascriptInterface
	public void wxAuth(String temp) {
		Platform weixinPlat = ShareSDK.getPlatform(contexts, Wechat.NAME);
		// 判断用户是否已经授权
		if (weixinPlat.isAuthValid()) {
			String unionID = weixinPlat.getDb().get("unionid");
			Log.e("guggle", "unionID是--" + unionID);
			bindingUnionID(unionID);
			return;
		}
		weixinPlat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				throwable.printStackTrace();
				Log.e("guggle", "授权登录失败!!!");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// 8: 获取用户信息
				if (action == 8) {
					String unionID = platform.getDb().get("unionid");
					bindingUnionID(unionID);
				}
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.e("guggle", "授权登录取消!!!");
			}
		});
		// SSO is turned off so showUser goes through the platform's own authorization before
		// fetching user info.
		weixinPlat.SSOSetting(false);
		weixinPlat.showUser(null);
	}

	@JavascriptInterface
	public void shareISLearn(String mPic, String mUrl,String mText) {
		ShareSDK.initSDK(contexts);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// Shares silently straight to WeChat Moments, using the page's text as both title and body
		// and the default icon when no picture is given.
		oks.setTitle(mText);
		oks.setText(mText);
		if (mPic == null || mPic.equals("")) {
			oks.setImageUrl(contexts.getString(R.string.share_icon));
		} else {
			
			oks.setImageUrl(mPic);
		}
		oks.setUrl(mUrl);
		oks.setPlatform(WechatMoments.NAME);
		oks.setSilent(true);
		oks.show(contexts);
	}

	/**
	 * ISLearn支付接口
	 * 
	 * @param mPayType
	 *            : 支付方式(支付宝/微信)
	 * @param mPayName
	 *            : 支付商品名称
	 * @param mProductUUid
	 *            : 商品的UUID
	 * @param mPrice
	 *            : 支付金额
	 * @param mUserUUid
	 *            : 购买人的ID(唯一)
	 */
	@JavascriptInterface
	public void goToIslearnPay(String mPayType, String mPayName,
			String mProductUUid, String mPrice, String mUserUUid) {
		try {
			// Type and name arrive URL-encoded in UTF-8; only the Alipay type value starts a
			// payment, and any other type does nothing.
			String paytype = URLDecoder.decode(mPayType, "UTF-8");
			String payname = URLDecoder.decode(mPayName, "UTF-8");
			if (paytype.equals("支付宝")) {
				PayManager.getInstance(0).pay(
						contexts,
						payname,
						userID+"@"+schoolID,
						mProductUUid,
						mPrice,
						mUserUUid);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void bindingUnionID(String uniondID) {
		// The progress dialog stays up until the POST answers; every outcome path dismisses it.
		final ProgressDialog authProgressDialog = new ProgressDialog(contexts);
		authProgressDialog.setMessage(contexts
				.getString(R.string.islearn_toast_binding));
		authProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		String bindingUrl = ISConstant.HTML5_ISLEARN_PREFIX
				+ contexts.getString(R.string.islearn_binding_unionid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("unionid", uniondID);
		params.addBodyParameter("schoolid", schoolID);
		params.addBodyParameter("userid", userID);

		httpUtils.send(HttpRequest.HttpMethod.POST, bindingUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						authProgressDialog.dismiss();
						ToastUtil.showToast(contexts,
								R.string.islearn_toast_binding_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						authProgressDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A "flag" of "true" calls the page's wxAuth() in the host's mWebView,
							// so the host must be ISFirstWebviewActivity; any other flag closes
							// the dialog silently.
							String resultFlag = jsonObject.getString("flag");
							if (resultFlag != null
									&& resultFlag.equals("true")) {
								((ISFirstWebviewActivity) contexts).mWebView
										.loadUrl("javascript:;wxAuth();");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							authProgressDialog.dismiss();
							ToastUtil.showToast(contexts,
									R.string.islearn_toast_binding_fail);
						}
					}
				});
	}

}
