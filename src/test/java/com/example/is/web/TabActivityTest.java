/*
 * Builds the main tab screen and checks its embedded myis page: the loaded URL, colors taken from
 * preferences, title updates, header buttons, handling of links, downloads and load errors,
 * resending of saved membership payment data, the test-version offer and the red badge toggled
 * from the page. open() runs the activity's lifecycle and drains the main looper, so work posted
 * during start-up is done before a test looks.
 */
package com.example.is.web;

import static com.example.is.SchoolServer.SCHOOL_IP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.TabActivity;
import com.example.is.utils.net.AccessNetworkUtil;
import com.example.is.utils.net.AccessNetworktestUtil;
import com.example.is.utils.net.CheckVersionUtil;
import com.example.is.utils.tool.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest extends WebTestBase {

    /**
     * setup() creates, starts and resumes the activity, and idling then runs whatever those steps
     * posted.
     */
    private TabActivity open() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void myisPageWithHeaderTitleAndButtons() {
        // Stored as "0x3F51B5", this must reach the header as the color #3F51B5.
        SPUtils.put(app, "navicolor", "0x3F51B5");
        TabActivity tab = open();
        WebView web = tab.findViewById(R.id.myis_webview);
        // Both sl_id and userID come from the logged-in user 1001 that WebTestBase sets up.
        assertEquals(SCHOOL_IP + "/myis.view?sl_id=1001&userID=1001", shadowOf(web).getLastLoadedUrl());
        assertEquals(Color.parseColor("#3F51B5"),
                ((ColorDrawable) tab.findViewById(R.id.pop_lin).getBackground()).getColor());
        TextView title = tab.findViewById(R.id.titleNoBack);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的IS");
        // A URL-like title arrives second and must not replace the readable one, so the text stays
        // "我的IS".
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "myis.view?sl_id=1001");
        assertEquals("我的IS", title.getText().toString());
        tab.findViewById(R.id.logoutBtn).performClick();
        assertEquals("com.example.is.activities.setting.AccountManagerMVPActivity", started());
        tab.findViewById(R.id.my_setting_btn).performClick();
        assertEquals("com.example.is.activities.setting.SettingActivity", started());
    }

    @Test
    public void linksDownloadsAndLoadErrors() {
        WebView web = open().findViewById(R.id.myis_webview);
        // The client handles mailto itself and returns true, starting a chooser whose email extra
        // holds the address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:teacher@school.cn"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("teacher@school.cn", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // A mailto with no valid address starts nothing; if it did, next() below would return that
        // intent instead of the notice page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:not-an-address");
        // A plain link starts an activity with the URL as its data instead of loading it in the
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SCHOOL_IP + "/notice.html");
        assertEquals(SCHOOL_IP + "/notice.html", next().getDataString());
        shadowOf(web).getDownloadListener().onDownloadStart(SCHOOL_IP + "/f.doc", "", "", "", 1);
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // A host lookup failure replaces the page with the bundled error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", SCHOOL_IP);
        assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Saves the four yesvip_ keys that the tab screen resends and then empties.
     */
    private void pendingVip(String schoolId, String userId) {
        String[][] vip = {{"yesvip_schoolid", schoolId}, {"yesvip_userid", userId},
                {"yesvip_payname", "年度会员"}, {"yesvip_paytype", "支付宝"}};
        for (String[] v : vip) SPUtils.put(app, v[0], v[1]);
    }

    @Test
    public void pendingVipDataResentAndPageReloadedWhenShownAgain() {
        pendingVip("1002", "3001");
        TabActivity tab = open();
        // The saved data is sent in the background; once it is sent, the keys are emptied, and the
        // default "x" proves they hold "" rather than being absent.
        SchoolServer.idleUntil(() -> "".equals(SPUtils.get(app, "yesvip_userid", "x")));
        assertEquals("", SPUtils.get(app, "yesvip_paytype", "x"));
        Fragment page = tab.getFragmentManager().findFragmentById(R.id.tab_content);
        tab.getFragmentManager().beginTransaction().hide(page).commitNow();
        WebView web = tab.findViewById(R.id.myis_webview);
        // Loading a blank page first lets the later URL check prove that showing the fragment
        // reloads myis.view.
        web.loadUrl("about:blank");
        // Pending data saved while the page is hidden must also be sent once the page shows again.
        pendingVip("2001", "3002");
        tab.getFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals(SCHOOL_IP + "/myis.view?sl_id=1001&userID=1001", shadowOf(web).getLastLoadedUrl());
        SchoolServer.idleUntil(() -> "".equals(SPUtils.get(app, "yesvip_userid", "x")));
    }

    @Test
    public void versionCheckOffersNewerTestVersion() {
        // The static version fields are reset to "0", so the wait below ends only on freshly
        // fetched values.
        SPUtils.put(app, "userID", "1002");
        AccessNetworkUtil.versionNo = "0";
        AccessNetworktestUtil.versionNotest = "0";
        CheckVersionUtil.yes_show = false;
        open();
        // The wait ends once the version "1" and the test version "2" are both stored; the
        // 2-second idle then runs the delayed step that raises the offer.
        SchoolServer.idleUntil(() -> "1".equals(AccessNetworkUtil.versionNo)
                && "2".equals(AccessNetworktestUtil.versionNotest));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(CheckVersionUtil.yes_show);
        AlertDialog offer = dialog();
        assertEquals("发现测试版本，是否下载体验？", shadowOf(offer).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SCHOOL_IP + "/download/isschool_test.apk", next().getDataString());
        // a JSON answer without "success" (here the circle's detail of no post) is read without failing
        new AccessNetworkUtil("POST", SCHOOL_IP + "/data/phone/quanzi/detail.json", null).run();
        new AccessNetworktestUtil("POST", SCHOOL_IP + "/data/phone/quanzi/detail.json", null).run();
    }

    @Test
    public void pageShowsAndHidesTheRedDot() {
        TabActivity tab = open();
        WebView web = tab.findViewById(R.id.myis_webview);
        // The badge calls post to the main thread, so the looper is idled before the static
        // tipsMessage view is checked.
        bridge(web).showbadge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, TabActivity.tipsMessage.getVisibility());
        bridge(web).hidebadge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, TabActivity.tipsMessage.getVisibility());
    }
}
