/*
 * Drives the object that web pages reach as "isphone" by calling its methods directly, as page
 * script would, and checks which screen it starts, which dialog or toast it shows and what intent
 * data it builds. Each test reads the outcome from Robolectric's queue of started activities, the
 * latest dialog or the latest toast. next() and started() each consume one queued intent, so the
 * order of calls and checks within a test matters.
 */
package com.example.is.web;

import static com.example.is.SchoolServer.SCHOOL_IP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.example.is.SchoolServer;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.bean.quan.QuanUser;
import com.example.is.utils.net.AccessNetworkUtil;
import com.example.is.utils.net.CheckVersionUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends WebTestBase {

    /**
     * Builds a new myis.view page on every call, so each test works on its own page and bridge.
     */
    private WebviewInterfaceUtil isphone() {
        return bridge(page("myis.view").mWebView);
    }

    @Test
    public void settingsCallsOpenTheirScreens() {
        WebviewInterfaceUtil isphone = isphone();
        isphone.contactus();
        assertEquals("com.example.is.activities.setting.ContactusActivity", started());
        isphone.changePwd();
        assertEquals("com.example.is.activities.setting.ChangePsdActivity", started());
    }

    @Test
    public void aboutShowsVersionAndUpdateSaysWhenNewest() {
        // Both fields are static and shared by all tests, so they are reset here; while versionNo
        // is still "0", the update button raises no toast, as the check after the first click
        // shows.
        CheckVersionUtil.yes_show = false;
        AccessNetworkUtil.versionNo = "0";
        WebviewInterfaceUtil isphone = isphone();
        isphone.aboutis();
        assertEquals("版本V1.0", shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Waits until the fetch stores "1", then lets 2 seconds of main-thread delays pass so work
        // posted later has run before the second click, which now toasts that the app is up to
        // date.
        SchoolServer.idleUntil(() -> "1".equals(AccessNetworkUtil.versionNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        isphone.aboutis();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoMyIsOpensEveryTarget() {
        WebviewInterfaceUtil isphone = isphone();
        // Each pair is a bridge argument and the activity class it must start, and each is tried
        // through both entry points.
        String[][] cases = {{"MonitorViewController", "com.example.is.activities.monitor.MonitorListLibActivity"},
                {"yxpQrCode", "com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct"},
                {"CollectFingerController", "com.example.is.activities.myis.BTActivity"},
                {"message/messageListAll.view", "com.example.is.activities.quan.QuanActivity"},
                {"user/myCenter.view", "com.example.is.activities.setting.SettingActivity"}};
        for (String[] c : cases) {
            isphone.gotoMyIS(c[0]);
            // The first argument is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], started());
            isphone.gotoMyISWithTwoParams(c[0], "");
            assertEquals(c[0], c[1], started());
        }
        // This name opens a web page, not a native screen, with viewname rayfiletest.view.
        isphone.gotoMyIS("ISFirstWebViewController");
        assertEquals("rayfiletest.view", next().getStringExtra("viewname"));
        // A name outside the table opens a web page that carries the name, the param and screen
        // "1".
        isphone.gotoMyISWithTwoParams("homework.view", "id=5");
        Intent web = next();
        assertEquals("homework.view", web.getStringExtra("viewname"));
        assertEquals("id=5", web.getStringExtra("param"));
        assertEquals("1", web.getStringExtra("screen"));
    }

    @Test
    public void messagenewRunsTheChatChain() {
        isphone().gotoMyISWithTwoParams("messagenew.view", "");
        // The chain does not finish within the call, so idling goes on until some activity start
        // is queued; peek leaves that start for started() to consume.
        SchoolServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.example.is.activities.chat.FrequencyChatroomActivity", started());
        // The latest dialog must no longer be showing once the chat screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void qrScanNeedsTheCameraPermission() {
        WebviewInterfaceUtil isphone = isphone();
        // Clearing the package's requested permissions leaves the camera permission undeclared, so
        // the scan call starts nothing (next() gives null) and raises a toast instead.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        isphone.gotoMyIS("yxpQrCode");
        assertNull(next());
        assertEquals("没有相机权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendmsgAndDialConfirmOneNumberAndListSeveral() {
        WebviewInterfaceUtil isphone = isphone();
        // Spaces are stripped, so "138 0000 0001" is shown and sent as 13800000001.
        isphone.sendmsg("138 0000 0001");
        assertEquals("发送短信：13800000001", shadowOf(dialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("smsto:13800000001", next().getDataString());
        isphone.dial("13800000001");
        click(AlertDialog.BUTTON_POSITIVE);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        // With two comma-separated numbers, a list dialog replaces the confirmation; item 1 holds
        // the second number, and picking it calls that number.
        isphone.dial("13800000001,13900000002");
        assertEquals("拨打电话：13900000002", shadowOf(dialog()).getItems()[1].toString());
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("tel:13900000002", next().getDataString());
        isphone.sendmsg("13800000001,13900000002");
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("smsto:13800000001", next().getDataString());
        // Five digits are rejected with the invalid-number toast.
        isphone.sendmsg("12345");
        assertEquals("电话号码无效", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the next assertion can only pass on a toast raised by the
        // dial call.
        ShadowToast.reset();
        isphone.dial("0101234");
        assertEquals("电话号码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageAndBigImagesOpenTheirScreens() {
        WebviewInterfaceUtil isphone = isphone();
        isphone.goToMessage("1001_2001");
        // The argument is passed on whole as the user id of the QuanUser extra.
        assertEquals("1001_2001", ((QuanUser) next().getSerializableExtra("quanuser")).getUserId());
        isphone.showBigImage(SCHOOL_IP + "/p/1.jpg");
        assertEquals(0, next().getIntExtra("position", -1));
        // Paths are split on ";", so the two URLs give a two-item list, and index "1" selects the
        // second, giving position 1.
        isphone.showBigImageNew("1", SCHOOL_IP + "/p/1.jpg;" + SCHOOL_IP + "/p/2.jpg");
        Intent big = next();
        assertEquals("com.example.is.activities.tool.BigPhotoViewActivity", big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("position", -1));
        assertEquals(SCHOOL_IP + "/p/2.jpg", big.getStringArrayListExtra("paths").get(1));
    }

    @Test
    public void dakaPostsPhoneInfoShowsAnswerAndReloads() {
        // Gives the device id a known value before the clock-in call sends the phone details.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ISFirstWebviewActivity host = page("kaoqin.view");
        bridge(host.mWebView).dakakaoqin("1", "2");
        assertEquals("张老师上班打卡成功（办公楼）", ShadowToast.getTextOfLatestToast());
        // The reload is posted to the main looper, so it is counted only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(host.mWebView).getReloadInvocations());
        // An unknown point id, "99" here, is reported with a toast.
        bridge(host.mWebView).dakakaoqin("1", "99");
        assertEquals("考勤点不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamviewerStartsInstalledAppOrOffersDownload() {
        WebviewInterfaceUtil isphone = isphone();
        // While the app is not installed, a dialog offers the download, and its positive button
        // opens the download URL.
        isphone.openteamviewer();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(SCHOOL_IP + "/download/quicksupport.apk", next().getDataString());
        // Registering a launcher entry for the package lets the package manager resolve it, so the
        // next call starts that component directly, with no dialog.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.teamviewer.quicksupport.market";
        info.activityInfo.name = "com.teamviewer.quicksupport.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.activityInfo.packageName), info);
        isphone.openteamviewer();
        assertEquals(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), next().getComponent());
    }
}
