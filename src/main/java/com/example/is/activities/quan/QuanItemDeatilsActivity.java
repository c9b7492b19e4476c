/*
 * Shows one post in detail and lets the signed-in user praise it, comment on it or reply to a
 * comment, delete their own comments, and delete the post if they sent it. onCreate reads the post
 * id from saved state or from the launching intent, builds the current user's id, and asks the
 * presenter `p` for the post; the presenter answers through changeUI, addComment and deleteQuanzi.
 * Every view and listener reads the single quanItem instance, which the praise-and-comment list
 * adapter holds from the start, so incoming data is copied into it instead of replacing it. Praise
 * changes and comment deletions edit quanItem as soon as the request is sent, while a new comment
 * appears only when addComment is called.
 */
package com.example.is.activities.quan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.adapter.quan.DeatilsListAdapter;
import com.example.is.adapter.quan.GridAdapter;
import com.example.is.adapter.quan.IconImageAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.ImageBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.is.ISApplication;
import com.example.is.presenter.QuanDeatilPresenter;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.InputUtil;
import com.example.is.utils.ui.GridViewInListUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.NoScrollListViewUtil;
import com.example.is.view.IQuanDeatilView;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QuanItemDeatilsActivity extends BaseMVPActivity<IQuanDeatilView, QuanDeatilPresenter>
		implements IQuanDeatilView {
	/**
	 * Used both as the intent extra key and as the saved-state key, so a recreated activity
	 * reloads the same post.
	 */
	private static final String INTENT_KEY_TALK_ID = "talkid";
	private ImageButton backView;
	private TextView titleView;
	private RelativeLayout titleLayout;
	private String navicolor;
	private ImageView userHeadView;
	private TextView userNameView;
	private TextView sendTimeView;
	private TextView contentView;
	private ImageView contentImage;
	private GridView iconImages;
	private GridViewInListUtil imagesView;
	private ImageView imageView;
	private TextView zanView;
	private TextView commentView;
	private TextView deleteView;
	private ImageView flagView;
	private NoScrollListViewUtil mListView;
	private DeatilsListAdapter listAdapter;
	private EditText commentEdit;
	private TextView sendComment;
	private RelativeLayout articleReplyBox;
	private LinearLayout articleBox;

	private String talkId;

	private String schoolID;
	private String userID;
	private String userName;
	private String userType;
	private String userImage;
	private String schoolIP;
	/**
	 * Created once and never reassigned: the list adapter and all click listeners keep this
	 * reference, and setQuanItem fills it in place.
	 */
	private QuanItem quanItem = new QuanItem();
	/**
	 * Created on the main thread while the activity is constructed, so messages posted from the
	 * Timer thread are handled on the UI thread, where Glide and view updates are allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the timer task scheduled in changeUI sends this code, and only when the post
			// has exactly one image, so index 0 exists here.
			case 438:
				// delayed load of the single image, after its layout size is set
				Glide.with(QuanItemDeatilsActivity.this).load(quanItem.getImagePaths().get(0).getPath())
						.placeholder(R.drawable.quan_loading_img).error(R.drawable.quan_loading_img).centerCrop()
						.thumbnail(0.5f).into(imageView);
				break;
			}
			super.handleMessage(msg);
		}
	};
	private ISApplication app;
	/**
	 * The signed-in user as a post participant; its id goes with every request and is matched
	 * against comment senders and praise entries.
	 */
	private QuanUser thisUser;
	/** Delays the single image's load; cancelled in onDestroy. */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is the order the platform requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quan_item_deatils);
		NaviBarUtil.initSystemBar(this);
		// Views must be bound before the title bar colour below is applied to titleLayout.
		findViews();

		// Saved state wins over the intent, so a recreated activity uses the id it saved in
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			talkId = savedInstanceState.getString(INTENT_KEY_TALK_ID);
		} else if (getIntent() != null) {
			talkId = getIntent().getStringExtra(INTENT_KEY_TALK_ID);
		} else {
			showToastMsg(R.string.toast_no_data);
			finish();
		}

		app = (ISApplication) getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		schoolID = loginInfo.getSchoolID();
		userID = loginInfo.getUserID();
		userName = loginInfo.getUserName();
		navicolor = loginInfo.getNavicolor();
		userType = loginInfo.getUserType();
		userImage = loginInfo.getUserImage();
		schoolIP = loginInfo.getSchoolIp();
		// A colour such as "0xFF3366" becomes "#FF3366", which Color.parseColor accepts; a null
		// colour or one without "0x" falls back to the resource colour.
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			titleLayout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		thisUser = new QuanUser();
		// Ids take the form school id, underscore, user id, for example "12" and "34" give
		// "12_34"; changeUI builds the same form to decide whether the delete button shows.
		thisUser.setUserId(schoolID + "_" + userID);
		thisUser.setHeadPath(userImage);
		// The display name is the user name with the user type appended directly, with no
		// separator.
		thisUser.setUserName(userName + userType);
		// The adapter is created over the still-empty item; later data reaches it through
		// notifyDataSetChanged on this same instance.
		listAdapter = new DeatilsListAdapter(quanItem, this);
		mListView.setAdapter(listAdapter);
		// Every request URL is the school address plus a method path from string resources.
		String detailInfoUrl = schoolIP + getString(R.string.method_quanzi_detail);
		p.getDeatilInfo(detailInfoUrl, talkId, thisUser.getUserId());
	}

	@SuppressLint("ClickableViewAccessibility")
	private void findViews() {
		backView = (ImageButton) findViewById(R.id.titleBack);
		titleView = (TextView) findViewById(R.id.title);
		titleLayout = (RelativeLayout) findViewById(R.id.web_title_layout);
		userHeadView = (ImageView) findViewById(R.id.img_head);
		flagView = (ImageView) findViewById(R.id.iv_parents_flag);
		userNameView = (TextView) findViewById(R.id.tv_name);
		sendTimeView = (TextView) findViewById(R.id.tv_send_time);
		contentView = (TextView) findViewById(R.id.tv_content);
		contentImage = (ImageView) findViewById(R.id.iv_temp_unuse);
		iconImages = (GridView) findViewById(R.id.grid_icons);
		imagesView = (GridViewInListUtil) findViewById(R.id.grid_imgs);
		imageView = (ImageView) findViewById(R.id.iv_image_one);
		zanView = (TextView) findViewById(R.id.praise_btn);
		commentView = (TextView) findViewById(R.id.add_comment_btn);
		deleteView = (TextView) findViewById(R.id.delete_quanzi);
		mListView = (NoScrollListViewUtil) findViewById(R.id.lv_zan_comment);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		sendComment = (TextView) findViewById(R.id.btn_send_comment);
		articleReplyBox = (RelativeLayout) findViewById(R.id.articleReplyBox);
		articleBox = (LinearLayout) findViewById(R.id.article_box);

		titleView.setText("详情");
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imagesView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With exactly four images, grid position 2 is treated as holding no image: a
				// click there does nothing, and later positions shift down by one, so position 3
				// opens image 2 and position 4 opens image 3.
				int pos = position;
				if (quanItem.getImagePaths().size() == 4) {
					if (position == 2) {
						return;
					} else if (position > 2) {
						pos = position - 1;
					}
				}
				// For each entry of the raw image list, the viewer gets the raw path, or the same
				// index of imagePaths when the raw path is null or empty, or an empty string when
				// that is null too; imagePaths must be at least as long as the raw list.
				ArrayList<String> paths = new ArrayList<>();
				for (int i = 0; i < quanItem.getRarImagePaths().size(); i++) {
					ImageBean imageBean = quanItem.getRarImagePaths().get(i);
					if (imageBean.getPath() == null || imageBean.getPath().equals("")) {
						if (quanItem.getImagePaths().get(i).getPath() != null) {
							paths.add(quanItem.getImagePaths().get(i).getPath());
						} else {
							paths.add("");
						}
					} else {
						paths.add(imageBean.getPath());
					}
				}
				BigPhotoViewActivity.startActivity(QuanItemDeatilsActivity.this, paths, pos);
			}
		});
		// The single-image view opens the viewer at index 0 with a path list built the same way as
		// for the grid.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> paths = new ArrayList<>();
				for (int i = 0; i < quanItem.getRarImagePaths().size(); i++) {
					ImageBean imageBean = quanItem.getRarImagePaths().get(i);
					if (imageBean.getPath() == null || imageBean.getPath().equals("")) {
						if (quanItem.getImagePaths().get(i).getPath() != null) {
							paths.add(quanItem.getImagePaths().get(i).getPath());
						} else {
							paths.add("");
						}
					} else {
						paths.add(imageBean.getPath());
					}
				}
				BigPhotoViewActivity.startActivity(QuanItemDeatilsActivity.this, paths, 0);
			}
		});
		deleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete request is sent only from the positive button; the activity closes
				// later, when the presenter calls deleteQuanzi.
				new AlertDialog.Builder(QuanItemDeatilsActivity.this).setTitle("是否删除说说").setMessage("确定要删除这条说说吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String deleteQuanziUrl = schoolIP + getString(R.string.method_delete_quanzi);
								p.deleteQuanzi(deleteQuanziUrl, quanItem.getId(), thisUser.getUserId());
								dialog.dismiss();
							}
						}).create().show();
			}
		});
		zanView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 removes the praise, 0 adds it
				int type;
				if (quanItem.isiIsZan()) {
					type = 1;
				} else {
					type = 0;
				}
				// The request type is taken from the state before this click, and the button and
				// praise list change at once without waiting for the presenter.
				String url = schoolIP + getString(R.string.method_add_zan);
				p.changeZan(url, quanItem.getId(), thisUser.getUserId(), type);
				ArrayList<ZanEntity> praiseLiist = quanItem.getPrasses();
				// A missing praise list is created and stored on the item, so the adapter and
				// later clicks see the same list.
				if (praiseLiist == null) {
					praiseLiist = new ArrayList<ZanEntity>();
					quanItem.setPrasses(praiseLiist);
				}
				if (quanItem.isiIsZan()) {
					zanView.setBackgroundResource(R.drawable.shape_gray_frame);
					zanView.setTextColor(Color.rgb(153, 153, 153));
					zanView.setText("点赞");
					quanItem.setiIsZan(false);
					// Only the first praise whose user id matches the current user is removed; the
					// break right after remove keeps the loop's iterator from advancing over a
					// list it has just changed.
					for (ZanEntity zanEntity : praiseLiist) {
						if (zanEntity.getZanUser().getUserId().equals(thisUser.getUserId())) {
							praiseLiist.remove(zanEntity);
							break;
						}
					}
				} else {
					zanView.setBackgroundResource(R.drawable.shape_red_frame);
					zanView.setTextColor(Color.rgb(238, 44, 44));
					zanView.setText("已赞");
					quanItem.setiIsZan(true);
					ZanEntity zanEntity = new ZanEntity();
					zanEntity.setMsgid(quanItem.getId());
					zanEntity.setZanTime(new Date());
					zanEntity.setZanUser(thisUser);
					praiseLiist.add(zanEntity);
				}
				// The list shows when there is at least one comment or praise; INVISIBLE keeps its
				// space in the layout.
				if ((quanItem.getComments() != null && quanItem.getComments().size() > 0)
						|| (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0)) {
					mListView.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.INVISIBLE);
				}
				listAdapter.notifyDataSetChanged();
			}
		});
		commentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputComment(null);
			}
		});
		articleBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the post body closes an open reply box and its keyboard; a hidden box is
				// left as it is.
				if (articleReplyBox.getVisibility() == View.VISIBLE) {
					articleReplyBox.setVisibility(View.GONE);
					InputUtil.hideSoftInput(QuanItemDeatilsActivity.this, commentEdit);
				}
			}
		});
		// Records the raw screen position of each touch so the delete popup can appear near the
		// tapped row; returning false leaves the touch to the list, so item clicks still fire.
		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				xoff = event.getRawX();
				yoff = event.getRawY();
				return false;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				// the first row holds the praises when there are any
				int pos = position;
				if (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0) {
					// the praise row itself is not a comment
					if (position == 0) {
						return;
					}
					pos = position - 1;
				}
				// Copied into a final local so the popup's click listener can capture it.
				final int commentIndex = pos;
				// The user's own comment offers a delete popup; a comment by anyone else opens the
				// reply box addressed to that comment's sender.
				if (quanItem.getComments().get(pos).getSendUser().getUserId().equals(thisUser.getUserId())) {
					TextView textView = new TextView(QuanItemDeatilsActivity.this);
					final PopupWindow popupWindow = new PopupWindow(QuanItemDeatilsActivity.this);
					textView.setText("删除");
					textView.setTextColor(getResources().getColor(R.color.white));
					textView.setPadding(15, 10, 15, 10);
					textView.setBackgroundResource(R.drawable.delete_bg);
					textView.setGravity(Gravity.CENTER);
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The comment is removed locally right after the request is sent,
							// using the index fixed when the popup opened.
							String deleteCommentUrl = schoolIP + getString(R.string.method_delete_comment);
							p.deleteComment(deleteCommentUrl, quanItem.getComments().get(commentIndex).getId(),
									thisUser.getUserId());
							quanItem.getComments().remove(commentIndex);
							listAdapter.notifyDataSetChanged();
							popupWindow.dismiss();
						}
					});
					popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					// A background drawable lets the popup close on an outside touch, as
					// setOutsideTouchable requires on PopupWindow.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					popupWindow.setContentView(textView);
					// With top-left gravity the offsets are screen coordinates: a touch at (300,
					// 800) puts the popup at (250, 700).
					popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, (int) xoff - 50, (int) yoff - 100);
				} else {
					QuanUser replyUser = quanItem.getComments().get(pos).getSendUser();
					if (replyUser != null) {
						inputComment(replyUser);
					}
				}
			}
		});
	}

	/**
	 * Last raw touch position, written by the list's touch listener before the item click reads
	 * it.
	 */
	private float xoff;
	private float yoff;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(INTENT_KEY_TALK_ID, ISStringUtil.getUnNullString(talkId));
		super.onSaveInstanceState(outState);
	}

	/**
	 * A null toUser makes a plain comment on the post. Text is cleared only when the box was
	 * hidden, so an open draft is kept. Each call replaces the send listener, so the comment goes
	 * to the target of the latest call.
	 */
	private void inputComment(final QuanUser toUser) {
		if (articleReplyBox.getVisibility() == View.GONE) {
			commentEdit.setText("");
		}
		articleReplyBox.setVisibility(View.VISIBLE);
		InputUtil.showSoftInput(this, commentEdit);
		if (toUser != null && toUser.getUserName() != null && !toUser.getUserName().equals("")) {
			commentEdit.setHint("回复" + toUser.getUserName() + ":");
		} else {
			commentEdit.setHint("评论");
		}
		commentEdit.requestFocus();
		sendComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentContent = commentEdit.getText().toString();
				// Only an exactly empty string is rejected; text made of spaces is sent.
				if (commentContent.equals("")) {
					Toast.makeText(QuanItemDeatilsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
				} else {
					QuanComment commentSend = new QuanComment();
					commentSend.setContent(commentContent);
					commentSend.setSendUser(thisUser);
					if (toUser != null) {
						commentSend.setToUser(toUser);
					}
					commentSend.setTalkId(quanItem.getId());
					commentSend.setSendTime(new Date());
					String sendCommentUrl = schoolIP + getString(R.string.method_add_comment);
					// The comment is not added here; it appears when the presenter calls
					// addComment.
					p.sendComment(sendCommentUrl, commentSend);
					if (articleReplyBox.getVisibility() == View.VISIBLE) {
						commentEdit.setText("");
						articleReplyBox.setVisibility(View.GONE);
						InputUtil.hideSoftInput(QuanItemDeatilsActivity.this, commentEdit);
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open reply box, and only a second press leaves the activity.
		if (articleReplyBox.getVisibility() == View.VISIBLE) {
			articleReplyBox.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Starts for a result with request code 1040; deleteQuanzi sets RESULT_OK, which tells the
	 * caller the post was deleted.
	 */
	public static void startActivity(Activity context, String talkid) {
		Intent intent = new Intent(context, QuanItemDeatilsActivity.class);
		intent.putExtra(INTENT_KEY_TALK_ID, talkid);
		context.startActivityForResult(intent, 1040);
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel: 18 dp at density 2.75 gives 49.5 +
	 * 0.5, which is 50.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressWarnings("unused")
	private int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void deleteQuanzi() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void addComment(QuanComment comment) {
		// the first comment of a post whose list came back null starts a new list
		if (quanItem.getComments() == null) {
			quanItem.setComments(new ArrayList<QuanComment>());
		}
		quanItem.getComments().add(comment);
		listAdapter.notifyDataSetChanged();
		// Only ever shows the list, since adding a comment cannot empty it.
		if ((quanItem.getComments() != null && quanItem.getComments().size() > 0)
				|| (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0)) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void changeUI(QuanItem quanitem) {
		// Copies into the shared instance first, so the adapter and listeners see the new data.
		setQuanItem(quanitem);
		if ((quanItem.getComments() != null && quanItem.getComments().size() > 0)
				|| (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0)) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.INVISIBLE);
		}
		EaseUserUtils.setISUserAvater(this, quanItem.getSendUser().getHeadPath(), userHeadView);
		// The flag view shows when the sender id contains the letter "F" anywhere.
		if (quanItem.getSendUser().getUserId().contains("F")) {
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}
		userNameView.setText(quanItem.getSendUser().getUserName());
		sendTimeView.setText(getSendTime(quanItem.getTime()));
		// Inline images in the HTML content load asynchronously through MyImageGetter, which also
		// shows them in contentImage.
		contentView.setText(
				Html.fromHtml(quanItem.getContent(), new MyImageGetter(contentImage), null));
		// Only the post's own sender sees the delete button.
		if (quanItem.getSendUser().getUserId().equals(schoolID + "_" + userID)) {
			deleteView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
		}
		if (quanItem.isiIsZan()) {
			zanView.setBackgroundResource(R.drawable.shape_red_frame);
			zanView.setTextColor(Color.rgb(238, 44, 44));
			zanView.setText("已赞");
		} else {
			zanView.setBackgroundResource(R.drawable.shape_gray_frame);
			zanView.setTextColor(Color.rgb(153, 153, 153));
			zanView.setText("点赞");
		}
		// One image uses the single image view sized to its aspect ratio; any other count uses the
		// grid.
		if (quanItem.getImagePaths().size() == 1) {
			imageView.setVisibility(View.VISIBLE);
			imagesView.setVisibility(View.GONE);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			// A taller-than-wide image is 120 dp wide with height scaled by height over width,
			// capped at 0.618 of the screen height: at density 2, a 300 by 600 image gives 240 by
			// 480 px.
			if (quanItem.getImagePaths().get(0).getHeight() > quanItem.getImagePaths().get(0).getWidth()) {
				linearParams.width = dip2px(120);
				linearParams.height = (int) (dip2px(120)
						* ((double) (quanItem.getImagePaths().get(0).getHeight())
								/ (double) (quanItem.getImagePaths().get(0).getWidth())));
				if (linearParams.height > getWindowManager().getDefaultDisplay().getHeight() * 0.618) {
					linearParams.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.618);
				}
				imageView.setLayoutParams(linearParams);
			} else {
				// A wider or square image takes 0.618 of the screen width minus 50 dp: on a 1080
				// px screen at density 2, 0.618 times 980 gives a width of 605, and an 800 by 400
				// image gets a height of 302.
				linearParams.width = (int) (0.618 * (getWindowManager().getDefaultDisplay().getWidth() - dip2px(50)));
				linearParams.height = (int) (0.618 * (getWindowManager().getDefaultDisplay().getWidth() - dip2px(50))
						* ((double) (quanItem.getImagePaths().get(0).getHeight())
								/ (double) (quanItem.getImagePaths().get(0).getWidth())));
				imageView.setLayoutParams(linearParams);
			}
			// The load runs 500 ms later on the Timer thread, which only posts message 438, so
			// Glide starts on the UI thread after the new size is applied.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(438);
				}
			};
			timer = new Timer();
			timer.schedule(task, 500);
		} else {
			imagesView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			GridAdapter gridAdapter = new GridAdapter(quanItem.getImagePaths(), this);
			imagesView.setAdapter(gridAdapter);
		}
		listAdapter.notifyDataSetChanged();

		// The column count needs the grid's measured width, so it is set on the first layout pass
		// and the listener is then removed: a 360 px width at density 2 gives 360 / 36 + 2, which
		// is 12 columns.
		iconImages.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				iconImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				iconImages.setNumColumns(iconImages.getWidth() / dip2px(18) + 2);
			}
		});
		iconImages.setAdapter(new IconImageAdapter(quanItem.getIconImages(), this));
	}

	/**
	 * Loads each <img> source with Glide into the given view and returns a drawable that takes the
	 * image once loaded; the content text is then set again to make room for it.
	 */
	class MyImageGetter implements Html.ImageGetter {
		ImageView imageView;

		/**
		 * The given view is the one the Glide target draws into, alongside the drawable handed to
		 * the text.
		 */
		public MyImageGetter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public Drawable getDrawable(String source) {
			final LevelListDrawable drawable = new LevelListDrawable();
			GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView){
				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					super.onResourceReady(resource, animation);
					// the thumbnail and then the full image arrive; the later one takes a higher level
					int level = drawable.getLevel() + 1;
					drawable.addLevel(level, level, resource);
					drawable.setLevel(level);
					drawable.setBounds(0, 0, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
					// Setting the same text again makes the TextView lay out the image span with
					// the new bounds.
					contentView.setText(contentView.getText());
				}

				@Override
				public void onLoadStarted(Drawable placeholder) {
					super.onLoadStarted(placeholder);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					super.onLoadFailed(e, errorDrawable);
				}
			};
			// The target draws each result into the given view through super.onResourceReady and
			// also fills the returned drawable.
			Glide.with(QuanItemDeatilsActivity.this).load(source).placeholder(R.color.white).crossFade().thumbnail(
							0.5f).into(target);
			return drawable;
		}
	}

	@Override
	public QuanDeatilPresenter createPersenter() {
		return new QuanDeatilPresenter(this, schoolIP);
	}

	@Override
	protected void onDestroy() {
		// Cancels the delayed load and drops any pending 438 message so the image load does not run
		// after destroy.
		if (timer != null) {
			timer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Copies each listed field into the shared instance rather than replacing it, so references
	 * held by the adapter and listeners stay valid.
	 */
	private void setQuanItem(QuanItem quanitem) {
		quanItem.setCl_id(quanitem.getCl_id());
		quanItem.setComments(quanitem.getComments());
		quanItem.setContent(quanitem.getContent());
		quanItem.setHits(quanitem.getHits());
		quanItem.setId(quanitem.getId());
		quanItem.setiIsZan(quanitem.isiIsZan());
		quanItem.setImagePaths(quanitem.getImagePaths());
		quanItem.setRarImagePaths(quanitem.getRarImagePaths());
		quanItem.setPrasses(quanitem.getPrasses());
		quanItem.setSendUser(quanitem.getSendUser());
		quanItem.setTime(quanitem.getTime());
		quanItem.setIconImages(quanitem.getIconImages());
	}

	@SuppressLint("SimpleDateFormat")
	private String getSendTime(Date sendDate) {
		Date now = new Date(System.currentTimeMillis());
		long diff = now.getTime() - sendDate.getTime();
		String showTime = "";
		if (diff >= 0) {
			if (diff <= 60 * 1000) {
				showTime = "刚刚";
			} else if (diff <= 60 * 60 * 1000) {
				int minuteNum = (int) (diff / (60 * 1000));
				showTime = minuteNum + "分钟前";
			} else if (diff <= 24 * 60 * 60 * 1000) {
				int hourNum = (int) (diff / (60 * 60 * 1000));
				showTime = hourNum + "小时前";
			} else {
				int dayNum = (int) (diff / (24 * 60 * 60 * 1000));
				showTime = dayNum + "天前";
			}
		} else {
			showTime = "1天前";
		}
		return showTime;
	}
}
