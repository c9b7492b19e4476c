/*
 * Hosts a web page with JavaScript and DOM storage on, exposing WebviewInterfaceUtil to the page
 * as "isphone". Three launchers choose how the address is built: a full url, a part appended to
 * the school address, or a view name resolved by WebUrlParamUtil. initData applies them in that
 * priority and then appends param. The page title fills the title bar, and media results from the
 * ISLearn recorders and pickers are uploaded and reported back to the page.
 */
package com.example.is.activities.myis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivity;
import com.example.is.is.ISApplication;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.NaviBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级网页界面，网页通过"isphone"调用原生功能
 */
public class ISFirstWebviewActivity extends BaseActivity {
	private static final String INTENT_KEY_VIEWNAME = "viewname";
	private static final String INTENT_KEY_PARAM = "param";
	private static final String INTENT_KEY_SCREEN = "screen";
	protected static final String INTENT_KEY_URL = "url";
	private static final String INTENT_KEY_PARTURL = "parturl";

	public WebView mWebView;
	private TextView titleView;
	private TextView backBtn;
	private String url;
	private String screen;

	/**
	 * 按视图名打开网页
	 * @param screen 屏幕方向："1"竖屏，"2"横屏，其他不限
	 */
	public static void startActvityWithViewName(Activity activity, String viewName, String param, String screen) {
		Intent intent = new Intent(activity, ISFirstWebviewActivity.class);
		intent.putExtra(INTENT_KEY_VIEWNAME, viewName);
		intent.putExtra(INTENT_KEY_PARAM, param);
		intent.putExtra(INTENT_KEY_SCREEN, screen);
		activity.startActivity(intent);
	}

	/** 按完整地址打开网页 */
	public static void startActivityWithUrl(Activity activity, String url, String param) {
		Intent intent = new Intent(activity, ISFirstWebviewActivity.class);
		intent.putExtra(INTENT_KEY_URL, url);
		intent.putExtra(INTENT_KEY_PARAM, param);
		activity.startActivity(intent);
	}

	/** 按学校地址下的部分地址打开网页 */
	public static void startActvityWithParurl(Activity activity, String parturl, String param) {
		Intent intent = new Intent(activity, ISFirstWebviewActivity.class);
		intent.putExtra(INTENT_KEY_PARTURL, parturl);
		intent.putExtra(INTENT_KEY_PARAM, param);
		activity.startActivity(intent);
	}

	@Override
	public void findViews() {
		setContentView(R.layout.isfirst_webview_layout);
		mWebView = (WebView) findViewById(R.id.web_webview);
		titleView = (TextView) findViewById(R.id.web_title);
		backBtn = (TextView) findViewById(R.id.web_back);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String schoolIP = ((ISApplication) getApplication()).getLoginInfo().getSchoolIp();
		String param = intent.getStringExtra(INTENT_KEY_PARAM);
		screen = intent.getStringExtra(INTENT_KEY_SCREEN);
		// url wins over parturl, which wins over viewname, so an intent carrying both url and
		// parturl uses url.
		if (intent.getStringExtra(INTENT_KEY_URL) != null) {
			url = intent.getStringExtra(INTENT_KEY_URL);
		} else if (intent.getStringExtra(INTENT_KEY_PARTURL) != null) {
			// Plain concatenation: the school address and parturl are joined with nothing added
			// between them.
			url = schoolIP + intent.getStringExtra(INTENT_KEY_PARTURL);
		} else {
			url = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, intent.getStringExtra(INTENT_KEY_VIEWNAME));
		}
		// 参数接在地址后，参数可带或不带开头的"&"
		if (!TextUtils.isEmpty(param)) {
			if (!param.startsWith("&")) {
				param = "&" + param;
			}
			// Example: url "a?x=1" with param "y=2" becomes "a?x=1&y=2", while url "a" becomes
			// "a?y=2", with the leading "&" swapped for "?".
			url = url.contains("?") ? url + param : url + "?" + param.substring(1);
		}
	}

	@Override
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void initViews() {
		NaviBarUtil.initSystemBar(this);
		findViewById(R.id.web_title_bar).setBackgroundColor(NaviBarUtil.getSystemBarColor(this));
		// Orientation is requested before the page loads; only the viewname launcher sets screen,
		// so the other launchers leave it unspecified.
		setOrientation(screen);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// The interface object receives this screen, the WebView and the title view, so page calls
		// can act on all three.
		mWebView.addJavascriptInterface(new WebviewInterfaceUtil(this, mWebView, titleView), "isphone");
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new ISWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 网页无标题时返回的是地址，不显示
				if (title != null && !view.getUrl().contains(title)) {
					titleView.setText(title);
				}
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * ISLearn 录音、录像 (111、222) 及选择的音频、视频 (7890、6789)：上传到 ISLEARN_UUID 后回调网页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getData() != null
				&& (requestCode == 111 || requestCode == 222 || requestCode == 7890 || requestCode == 6789)) {
			List<String> pathList = new ArrayList<String>();
			// The content Uri from the recorder or picker is turned into a file path before
			// upload; only one file is sent per result.
			pathList.add(RecordHttpMultipartPostUtil.getPath(this, data.getData()));
			// Recording and picking share an upload type by media kind, so 111 and 7890 both
			// upload as audio.
			int type = (requestCode == 111 || requestCode == 7890) ? 0 : 1;// 0 音频，1 视频
			// A new WebviewInterfaceUtil is created only for its handler, which the upload task is
			// given to report back to the page. The target uuid is whatever the last recorder
			// launcher stored in ISLEARN_UUID.
			new RecordHttpMultipartPostUtil(this, pathList,
					ISConstant.HTML5_ISLEARN_PREFIX + getString(R.string.islearn_upload), ISConstant.ISLEARN_UUID,
					type, new WebviewInterfaceUtil(this, mWebView, titleView).handler).execute();
		}
	}

	/**
	 * 设置屏幕方向
	 * @param orientation "1"竖屏，"2"横屏，其他不限
	 */
	public void setOrientation(String orientation) {
		if ("2".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if ("1".equals(orientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
