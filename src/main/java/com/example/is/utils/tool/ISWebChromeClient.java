package com.example.is.utils.tool;

import android.webkit.WebChromeClient;

/**
 * 应用内网页的WebChromeClient；设置后网页的alert、confirm等对话框由WebView弹出
 */
public class ISWebChromeClient extends WebChromeClient {
}
