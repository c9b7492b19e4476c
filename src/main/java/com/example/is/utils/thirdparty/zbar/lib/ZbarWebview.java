package com.example.is.utils.thirdparty.zbar.lib;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivity;
import com.example.is.utils.tool.ISWebChromeClient;

/**
 * 打开二维码中的链接（不提供isphone接口）
 */
public class ZbarWebview extends BaseActivity {
	private WebView webView;
	private TextView backBtn;

	@Override
	public void findViews() {
		setContentView(R.layout.isfirst_webview_layout);
		webView = (WebView) findViewById(R.id.web_webview);
		backBtn = (TextView) findViewById(R.id.web_back);
	}

	@Override
	public void initData() {
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void initViews() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ISWebChromeClient());
		webView.loadUrl(getIntent().getStringExtra("zbar_url"));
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
}
