/*
 * Opens the web page activities and checks how their URL is built from a view name, a full URL or
 * a partial URL plus parameters, and how orientation and header color are applied. It also checks
 * how bridge calls from a page open second pages, switch pages and QR links, change the title,
 * reload and close. loaded() builds an activity from the next queued intent and reports what its
 * web view loaded, so each call consumes one started activity.
 */
package com.example.is.web;

import static com.example.is.SchoolServer.SCHOOL_IP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.myis.ISSecondWebviewActivity;
import com.example.is.activities.myis.SwitchActivity;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.example.is.utils.tool.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends WebTestBase {

    private static String loaded(Class<? extends android.app.Activity> cls) {
        android.app.Activity a = Robolectric.buildActivity(cls, next()).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.web_webview)).getLastLoadedUrl();
    }

    @Test
    public void opensByViewnameUrlParturlAndExtras() {
        // The stored "0x3F51B5" must come out as #3F51B5 on the title bar and on the decor view's
        // last child.
        SPUtils.put(app, "navicolor", "0x3F51B5");
        ISFirstWebviewActivity host = page("gotoHxSingleChat.view");
        int navi = Color.parseColor("#3F51B5");
        assertEquals(navi, ((ColorDrawable) host.findViewById(R.id.web_title_bar).getBackground()).getColor());
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        assertEquals(navi, ((ColorDrawable) decor.getChildAt(decor.getChildCount() - 1).getBackground()).getColor());
        assertEquals(SCHOOL_IP + "/gotoHxSingleChat.view?sl_id=1001&userID=1001", shadowOf(host.mWebView).getLastLoadedUrl());
        // Screen "2" requests landscape, and the param is joined with "&" after the user fields.
        ISFirstWebviewActivity.startActvityWithViewName(host, "report.view", "week=2", "2");
        ISFirstWebviewActivity report = Robolectric.buildActivity(ISFirstWebviewActivity.class, next()).setup().get();
        assertEquals(SCHOOL_IP + "/report.view?sl_id=1001&userID=1001&week=2", shadowOf(report.mWebView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, report.getRequestedOrientation());
        // The URL has no query yet, so the leading "&" of "&id=7" becomes "?", giving
        // notice.html?id=7.
        ISFirstWebviewActivity.startActivityWithUrl(host, SCHOOL_IP + "/notice.html", "&id=7");
        assertEquals(SCHOOL_IP + "/notice.html?id=7", loaded(ISFirstWebviewActivity.class));
        // The partial URL already has "?g=1", so "id=7" is joined with "&", and the school address
        // is put in front.
        ISFirstWebviewActivity.startActvityWithParurl(host, "/chat/group.view?g=1", "id=7");
        assertEquals(SCHOOL_IP + "/chat/group.view?g=1&id=7", loaded(ISFirstWebviewActivity.class));
        host.findViewById(R.id.web_back).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void changePageOpensSecondPageOnceForQuickTaps() {
        ISFirstWebviewActivity host = page("myis.view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the test clock starts near 0
        // Two taps at the same moment open only one second page, and the second tap is dropped, so
        // next() is null after loaded() has consumed the first.
        bridge(host.mWebView).changePage("/score.view?term=1");
        bridge(host.mWebView).changePage("/score.view?term=1");
        assertEquals(SCHOOL_IP + "/score.view?term=1", loaded(ISSecondWebviewActivity.class));
        assertNull(next());
        // One second later a new tap opens a page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bridge(host.mWebView).changePage("/score.view?term=2");
        assertEquals(SCHOOL_IP + "/score.view?term=2", loaded(ISSecondWebviewActivity.class));
    }

    @Test
    public void switchPageLabelsComeFromGetTitle() {
        ISFirstWebviewActivity host = page("myis.view");
        bridge(host.mWebView).gotoMyIS("infoquery.view");
        SwitchActivity switchPage = Robolectric.buildActivity(SwitchActivity.class, next()).setup().get();
        assertEquals(SCHOOL_IP + "/infoquery.view?sl_id=1001&userID=1001", shadowOf(switchPage.mWebView).getLastLoadedUrl());
        // One label shows only the first switch button, and the teacher button stays gone.
        bridge(switchPage.mWebView).getTitle("本人");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, SwitchActivity.btn_myswitch.getVisibility());
        assertEquals(View.GONE, SwitchActivity.btn_teacher.getVisibility());
        // Labels and view names alternate, so six items give three buttons, the third labelled
        // "学生".
        bridge(switchPage.mWebView).getTitle("本人,my.view,教师,te.view,学生,st.view");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("学生", SwitchActivity.btn_student.getText().toString());
        assertEquals(View.VISIBLE, SwitchActivity.btn_student.getVisibility());
        // a switch page opened again starts without the earlier page's labels
        bridge(host.mWebView).gotoMyIS("infoquery.view");
        SwitchActivity again = Robolectric.buildActivity(SwitchActivity.class, next()).setup().get();
        bridge(again.mWebView).getTitle("成绩查询");
        shadowOf(Looper.getMainLooper()).idle();
        // With one label only the first button shows, whatever the earlier page had set.
        assertEquals("成绩查询", SwitchActivity.btn_myswitch.getText().toString());
        assertEquals(View.GONE, SwitchActivity.btn_teacher.getVisibility());
    }

    @Test
    public void skipOpensQrLinkAndSetoractTurnsTheOpenScreen() {
        ISFirstWebviewActivity host = page("myis.view");
        // The link opens the QR web view, which loads it as given.
        bridge(host.mWebView).skip("http://app.school-data.example/qr/1");
        assertEquals("http://app.school-data.example/qr/1", loaded(ZbarWebview.class));
        // "2" asks for landscape on the calling page itself.
        bridge(host.mWebView).setoract("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        // The last argument "1" gives a portrait page, unlike "2" above, and the param is joined
        // with "&".
        bridge(host.mWebView).gotoMyISLandscape("video.view", "id=3", "1");
        ISFirstWebviewActivity video = Robolectric.buildActivity(ISFirstWebviewActivity.class, next()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(SCHOOL_IP + "/video.view?sl_id=1001&userID=1001&id=3", shadowOf(video.mWebView).getLastLoadedUrl());
    }

    @Test
    public void pageTitleAndBrowserCloseReload() {
        ISFirstWebviewActivity host = page("myis.view");
        bridge(host.mWebView).changTitle("成绩查询");
        // The title change is posted, so idling runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成绩查询", ((TextView) host.findViewById(R.id.web_title)).getText().toString());
        bridge(host.mWebView).openBrowser(SCHOOL_IP + "/files/a.pdf");
        assertEquals(SCHOOL_IP + "/files/a.pdf", next().getDataString());
        // While the page has history, reload steps back in it; without history, reload finishes
        // the screen.
        shadowOf(host.mWebView).setCanGoBack(true);
        bridge(host.mWebView).reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(host.mWebView).getGoBackInvocations());
        shadowOf(host.mWebView).setCanGoBack(false);
        bridge(host.mWebView).reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        ISFirstWebviewActivity other = page("myis.view");
        bridge(other.mWebView).closeView();
        assertTrue(other.isFinishing());
    }
}
