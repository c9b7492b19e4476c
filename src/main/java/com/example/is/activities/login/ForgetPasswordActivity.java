/*
 * Shows the forgot-password page in a WebView under a title bar whose back button finishes the
 * screen. The address comes from the url_forget_psd string resource, and no JavaScript interface
 * is added, unlike the pages in ISFirstWebviewActivity.
 */
package com.example.is.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

/**
 * 忘记密码：打开服务器的找回密码网页（未登录，不带isphone接口）
 */
public class ForgetPasswordActivity extends BaseActivitySimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_password_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.forget_psd_title);
        findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_forget_psd);
        // 页面内的跳转留在本界面
        webView.setWebViewClient(new WebViewClient());
        // The WebView settings stay at their defaults here, so JavaScript is not switched on for
        // this page.
        webView.loadUrl(getString(R.string.url_forget_psd));
    }

    /**
     * Plain launcher with no extras and no result.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPasswordActivity.class));
    }
}
