/*
 * Shows a server web page for the "my" tab in a WebView, with its nav bar colour and URL taken
 * from the login info held by ISApplication. The page can call back into the app through the
 * "isphone" JavaScript object. Link clicks and downloads are never followed inside the WebView:
 * mail links open an email chooser and everything else goes to an external browser. Each time the
 * view is created or shown again it reloads the page, resends any VIP payment record still saved
 * in SharedPreferences through a SOAP call, and runs the version checks.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.setting.AccountManagerMVPActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.is.ISApplication;
import com.example.is.utils.net.CheckVersionUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.webservice.WebServiceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class FourthFragment extends Fragment {
    /**
     * The fields below are filled in onCreateView and reused by onHiddenChanged, so they are only
     * valid after the view has been created.
     */
    private View view;
    private WebView myisWeb;
    TextView titleview;//标题
    private String url;
    private ISApplication app;
    private String schoolID;
    private String userID;
    private String navicolor;
    private String schoolIP;

    private Button logoutBtn;//注销
    private Button mySettingBtn;//设置

    private LinearLayout linearLayout;

    // webservices userid/schoolid/paytype/paynames

    private static final String sendZhifuState = "sendZhifuState";//方法名
    /**
     * These four hold the VIP payment record loaded from SharedPreferences by myis_ktvip. They are
     * sent to the web service only when all of them are non-empty.
     */
    private String put_userid;//put入的userid
    private String put_schoolid;//put入的schoolid
    private String put_paytypes;//put入的paytypes
    private String put_paynames;//put入的putpaynames


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myiswebview_layout, container, false);

        titleview = (TextView) view.findViewById(R.id.titleNoBack);
        linearLayout = (LinearLayout) view.findViewById(R.id.pop_lin);
        logoutBtn = (Button) view.findViewById(R.id.logoutBtn);
        mySettingBtn = (Button) view.findViewById(R.id.my_setting_btn);

        titleview.setGravity(Gravity.CENTER);

        myisWeb = (WebView) view.findViewById(R.id.myis_webview);
        myisWeb.setVerticalScrollBarEnabled(false);//不显示滚动条
        WebSettings myisWebSettings = myisWeb.getSettings();
        // 开启JavaScript支持
        myisWebSettings.setJavaScriptEnabled(true);
        myisWebSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so each reload in onHiddenChanged
        // shows fresh server data.
        myisWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        myisWebSettings.setDomStorageEnabled(true);
        myisWebSettings.setAppCacheEnabled(true);
        // The bridge object becomes visible to the page's scripts on the next page load, which is
        // why it is registered before loadUrl below.
        myisWeb.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(), myisWeb, titleview), "isphone");
        app = (ISApplication) getActivity().getApplication();
        // The login info must already be set on the application; every server address, id and
        // colour used by this fragment comes from it.
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();
        // The server sends colours such as "0x3366FF"; replacing "0x" gives "#3366FF", which
        // Color.parseColor accepts. Without "0x" the default resource colour is used.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }

        // The built URL is kept in a field so onHiddenChanged can reload the same page.
        url = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, getString(R.string.myis_viewname_myis));
        myisWeb.loadUrl(url);

        // 系统设置
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the comment above, this button opens the account manager screen;
                // settings are on the next button.
                AccountManagerMVPActivity.startActivity(getActivity());
            }
        });

        mySettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(getActivity());
            }
        });

        myisWeb.setWebChromeClient(new ISWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles are skipped when they contain "view?" or appear inside the current URL,
                // so a page without a real title does not put its address in the header.
                if (title != null && !title.contains("view?") && !view.getUrl().contains(title)) {
                    titleview.setText(title);
                }
            }
        });

        myisWeb.setWebViewClient(new WebViewClient() {
            // 如果有错误，加载本地异常界面
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error.html asset.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();// 证书无效时不继续加载
            }

            //页面开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }


            // Returning true for every URL means the WebView never navigates on a link click
            // itself. Mail links and other URLs are handed to other apps, and null or empty URLs
            // are simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断是否是邮箱
                if (url != null && !url.equals("")) {
                    if (url.contains("mailto:")) {
                        // 邮件发送
                        String emailAddress = url.replace("mailto:", "");
                        // Accepts a word-character local part with optional dotted or hyphenated
                        // segments, an @, domain labels, and a final all-letter suffix, with
                        // surrounding whitespace allowed.
                        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
                        Pattern regex = Pattern.compile(check);
                        Matcher matcher = regex.matcher(emailAddress);
                        boolean isMatched = matcher.matches();
                        if (isMatched) {
                            //跳邮箱
                            Intent emailIntent = new Intent(
                                    Intent.ACTION_SEND);
                            emailIntent.setType("plain/text");
                            String[] emailReciver = new String[]{emailAddress};
                            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                    emailReciver);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                            // The chooser lets the user pick the mail app; the recipient is preset
                            // and the subject and body are empty.
                            startActivity(Intent.createChooser(emailIntent,
                                    "请选择邮件发送软件"));
                        }
                    } else {
                        AppInfoUtil.getBrowserApp(getActivity(), url);
                    }
                }

                return true;
            }


        });


        // 下载
        myisWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled in-app; the URL is passed to the external browser
                // instead.
                if (url != null && !url.equals("")) {
                    // 直接跳浏览器
                    AppInfoUtil.getBrowserApp(getActivity(), url);
                }
            }
        });

        // The resend and version checks run on first creation here and again in onHiddenChanged
        // whenever the fragment is shown.
        myis_ktvip();
        // 检测新版本
        CheckVersionUtil.testVersion(getActivity(), schoolIP, schoolID, userID);
        CheckVersionUtil.checkVersion(getActivity(), schoolIP);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a transaction shows the fragment again. Reloading the stored URL drops
        // whatever page the user had navigated to and repeats the startup checks.
        if (!hidden) {
            myisWeb.loadUrl(url);
            myis_ktvip();
            // 检测新版本
            CheckVersionUtil.testVersion(getActivity(), schoolIP, schoolID, userID);
            CheckVersionUtil.checkVersion(getActivity(), schoolIP);
        }

        super.onHiddenChanged(hidden);
    }

    /**
     * 若SP中还保存着未上交的VIP会员数据，则重新上交给webservice，成功后清除
     */
    public void myis_ktvip()

    {
        // Each value defaults to "" when its key is absent, so a missing record shows up as empty
        // strings.
        put_userid = SPUtils.get(getActivity(), "yesvip_userid", "").toString();
        put_schoolid = SPUtils.get(getActivity(), "yesvip_schoolid", "").toString();
        put_paynames = SPUtils.get(getActivity(), "yesvip_payname", "").toString();
        put_paytypes = SPUtils.get(getActivity(), "yesvip_paytype", "").toString();

        // All four values must be non-empty; if any one is empty, nothing is sent and only a log
        // line is written.
        if (put_userid != null && !put_userid.equals("") && put_schoolid != null &&
                !put_schoolid.equals("") && put_paynames != null && !put_paynames.equals("")
                && put_paytypes != null && !put_paytypes.equals(""))

        {

            // LinkedHashMap keeps insertion order, so the map iterates in0 to in3 as school id,
            // user id, pay names, pay types.
            HashMap<String, String> locationMap = new LinkedHashMap<>(); // 该map用于存放caller传递进来的参数
            locationMap.put("in0", put_schoolid);
            locationMap.put("in1", put_userid);
            locationMap.put("in2", put_paynames);
            locationMap.put("in3", put_paytypes);

            WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, sendZhifuState, locationMap, new WebServiceUtil.WebServiceCallBack() {
                @Override
                public void callBack(SoapObject result) {

                    if (result != null && !result.toString().equals("")) {
                        // Only an "out" property of exactly "true" clears the saved record. Any
                        // other reply leaves the record in place, so it is sent again on the next
                        // create or show.
                        if (result.getProperty("out").toString().equals("true")) {
                            // 上交VIP会员数据成功后，清空SP中的数据，之后不再重复上交
                            SPUtils.put(getActivity(), "yesvip_userid", "");
                            SPUtils.put(getActivity(), "yesvip_schoolid", "");
                            SPUtils.put(getActivity(), "yesvip_payname", "");
                            SPUtils.put(getActivity(), "yesvip_paytype", "");
                            Log.e("myis_vip", "上交VIP会员数据成功");
                        }
                    }
                }

            });

        } else {
            Log.e("myis_vip", "没有需要重新上交数据的VIP会员");
        }
    }
}
