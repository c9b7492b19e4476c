/*
 * Shows a dialog holding a web view, a title, a close icon and a button that opens PriceActivity.
 * One shared instance keeps the views and the dialog from the last showPop call, so hidePop and
 * the close icon always act on the most recent dialog. showPop rebuilds everything each time: it
 * inflates the layout, shows the dialog, then sets up the web view with JavaScript, a script
 * bridge, an error page, a download handler and a chrome client.
 */
package com.example.is.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.is.R;
import com.example.is.activities.pay.PriceActivity;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebviewInterfaceUtil;

public class PopupWebviewUtil {
	/**
	 * Created eagerly. The fields below are overwritten on each showPop call.
	 */
	private static PopupWebviewUtil popupWebviewUtil = new PopupWebviewUtil();
	private WebView mWebview;
	private TextView title;
	private ImageView closeImage;
	private TextView textViewBtn;
	private Dialog popupWebviewDialog;
	public static PopupWebviewUtil getInstance(){
		return popupWebviewUtil;
	}
	
	/**
	 * titleId and btnResId are string resource IDs; a null activity makes this a no-op.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" }) public void showPop(final Activity activity, String url, int titleId, int btnResId) {
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View mMenuView = LayoutInflater.from(activity).inflate(R.layout.popup_webview_util, null);
			
			mWebview = ButterKnife.findById(mMenuView, R.id.pop_webview);
			title = ButterKnife.findById(mMenuView, R.id.tv_pop_title);
			closeImage = ButterKnife.findById(mMenuView, R.id.iv_close_btn);
			textViewBtn = ButterKnife.findById(mMenuView, R.id.tv_btn);
			
			title.setText(titleId);
			textViewBtn.setText(btnResId);
			
			builder.setView(mMenuView);
			// builder.show() creates and shows the dialog in one step, so the isShowing check at
			// the end normally finds it already showing.
			popupWebviewDialog = builder.show();
			
			WebSettings settings = mWebview.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setDomStorageEnabled(true);
			// 添加并设置js交互接口类
			WebviewInterfaceUtil webFunc = new WebviewInterfaceUtil(activity, mWebview, null);
			// Pages loaded here can call WebviewInterfaceUtil methods through the JavaScript name
			// isphone.
			mWebview.addJavascriptInterface(webFunc,"isphone");
			
			// 滚动条风格，为0指滚动条不占用空间，直接覆盖在网页上
			mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			
			// 加载网络页面
			mWebview.loadUrl(url);
			
			// Any load error replaces the page with the bundled error.html asset.
			mWebview.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					view.loadUrl("file:///android_asset/error.html");
				}
			});
			
			/** 点击下载按钮,由手机浏览器进行下载 */
			mWebview.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
					// Download URLs are handed to AppInfoUtil.getBrowserApp, and null or empty
					// ones are ignored.
					if (null != url && !url.equals("")) {
						AppInfoUtil.getBrowserApp(activity, url);
					}
				}
			});
			
			mWebview.setWebChromeClient(new ISWebChromeClient());
			
			closeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWebviewDialog != null && popupWebviewDialog.isShowing()) {
						popupWebviewDialog.dismiss();
					}
				}
			});
			
			textViewBtn.setOnClickListener(new View.OnClickListener() {
			    @Override
				public void onClick(View v) {
			    	PriceActivity.StartActivity(activity);
			    }
		    });
			
			// Touches outside do not close the dialog, so it closes through the close icon,
			// hidePop or the back key.
			popupWebviewDialog.setCanceledOnTouchOutside(false);
			if (!popupWebviewDialog.isShowing()) {
				popupWebviewDialog.show();
			}

		}
	}
	
	public void hidePop(){
		if (popupWebviewDialog != null && popupWebviewDialog.isShowing()) {
			popupWebviewDialog.dismiss();
		}
	}
	
}
