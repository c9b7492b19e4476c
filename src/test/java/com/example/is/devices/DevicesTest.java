/*
 * Drives the device, scan, remote desktop, share and payment features end to end under
 * Robolectric, always starting from the web page's JavaScript bridge object registered as
 * "isphone". setUp restarts SchoolServer and logs in, clears the stored share tokens and turns
 * user payment off, so every test starts logged in, unauthorised and unpaid. A test calls a bridge
 * method, follows the activity it starts through next or open, and then pushes clicks, Bluetooth
 * input or camera results into that activity. Asynchronous answers are awaited with
 * SchoolServer.idleUntil conditions instead of fixed sleeps, so each assertion runs only once the
 * expected toast, text or started intent exists.
 */
package com.example.is.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.myis.BTActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.pay.PayVIPActivity;
import com.example.is.activities.pay.PriceActivity;
import com.example.is.is.ISApplication;
import com.example.is.model.FingerModel;
import com.example.is.model.IFingerModel;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.PopupWebviewUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oray.sunlogincontroldemo.RemoteDesktopActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * The web page activity every test starts from; its WebView carries the bridge.
     */
    private ISFirstWebviewActivity page;
    /**
     * Calling this object's methods directly does what a script on the page would do through
     * window.isphone.
     */
    private WebviewInterfaceUtil isphone;

    @Before
    public void setUp() {
        // Restarting before login gives each test fresh server state. The login supplies the ids
        // that later requests carry, e.g. schoolid=1001&userid=1001 in the price page URL checked
        // below.
        SchoolServer.restart();
        SchoolServer.login(RuntimeEnvironment.getApplication());
        // Payment starts declined; only the VIP payment test switches it on, part-way through.
        PayTask.setUserPays(false);
        // A null token on both share platforms leaves them unauthorised, so sharing fails until
        // authorise stores a token.
        for (String name : new String[]{Wechat.NAME, WechatMoments.NAME}) {
            ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), name).getDb().put("token", null);
        }
        // setup() runs create, start and resume, so the WebView and its JavaScript interface exist
        // before the lookup on the next line.
        page = Robolectric.buildActivity(ISFirstWebviewActivity.class,
                new Intent().putExtra("viewname", "myis.view")).setup().get();
        isphone = (WebviewInterfaceUtil) shadowOf(page.mWebView).getJavascriptInterface("isphone");
    }

    /**
     * Idles until the activity has queued a started intent. peek leaves the intent in place so the
     * condition can be polled repeatedly, and get then consumes it, so two calls return two
     * successive intents.
     */
    private static Intent next(Activity activity) {
        SchoolServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts that the next started intent targets cls, then builds that activity from the same
     * intent so the bridge's extras reach it as they would on a device.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Only the most recent toast is compared, by whole text; if it already matches, the wait
     * returns at once.
     */
    private static void awaitToast(String text) {
        SchoolServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matches a substring, so the view may hold extra text around the expected part.
     */
    private static void awaitText(Activity a, int id, String part) {
        SchoolServer.idleUntil(() -> text(a, id).contains(part));
    }

    /**
     * Enables the shadow adapter and makes one remote device the only bonded one, so the screen
     * finds a paired reader. The tests supply the reader's reply by writing to the returned
     * socket's shadow input stream.
     */
    private BluetoothSocket pairReader() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        return reader.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /**
     * Happy path: the query fills the teacher line, the reader sends a newline-terminated
     * template, and finger number 2 yields the success line naming finger 2.
     */
    @Test
    public void collectFingerFromBluetoothReader() throws Exception {
        isphone.gotoMyIS("CollectFingerController");
        BTActivity bt = open(page, BTActivity.class);
        ((TextView) bt.findViewById(R.id.et_teno)).setText("T1001");
        bt.findViewById(R.id.btn_query).performClick();
        awaitText(bt, R.id.tv_teinfo, "张老师");
        shadowOf(pairReader()).getInputStreamFeeder().write("0a1b2c3d\n".getBytes());
        ((TextView) bt.findViewById(R.id.et_fingerno)).setText("2");
        bt.findViewById(R.id.btn_collect).performClick();
        awaitText(bt, R.id.tv_result, "张老师第2个手指采集成功");
    }

    /**
     * Failure branches in order: an unknown teacher number, collecting before any successful
     * query, collecting with no bonded reader yet, and a reader that sends only a newline, i.e. an
     * empty template.
     */
    @Test
    public void fingerCollectionReportsUnknownTeacherNoReaderAndEmptyTemplate() throws Exception {
        BTActivity bt = Robolectric.buildActivity(BTActivity.class).setup().get();
        ((TextView) bt.findViewById(R.id.et_teno)).setText("T9999");
        bt.findViewById(R.id.btn_query).performClick();
        awaitText(bt, R.id.tv_teinfo, "未找到该教师");
        bt.findViewById(R.id.btn_collect).performClick();
        awaitToast(bt.getString(R.string.bt_query_first));
        ((TextView) bt.findViewById(R.id.et_teno)).setText("T1002");
        bt.findViewById(R.id.btn_query).performClick();
        awaitText(bt, R.id.tv_teinfo, "李老师");
        bt.findViewById(R.id.btn_collect).performClick();
        awaitToast(bt.getString(R.string.bt_no_reader));
        shadowOf(pairReader()).getInputStreamFeeder().write("\n".getBytes());
        bt.findViewById(R.id.btn_collect).performClick();
        awaitText(bt, R.id.tv_result, bt.getString(R.string.bt_collect_fail));
    }

    /**
     * With the server stopped, both FingerModel requests must end in onFail and never in
     * onSuccess. A copy-on-write list is used because the callbacks may run on a thread other than
     * the one polling its size.
     */
    @Test
    public void fingerRequestsWithoutAnswerFail() {
        SchoolServer.stop();
        List<String> calls = new CopyOnWriteArrayList<>();
        IFingerModel.IFingerCallBack callBack = new IFingerModel.IFingerCallBack() {
            public void onSuccess(Map<String, String> result) {
                calls.add("success");
            }

            public void onFail() {
                calls.add("fail");
            }
        };
        FingerModel model = new FingerModel(SchoolServer.SCHOOL_IP, page);
        model.getUserInfo("1001", "T1001", callBack);
        model.upFingerData("1001", "1001", "0a1b2c3d", "T1001", 2, callBack);
        // The two "fail" entries are identical, so the order in which the answers arrive does not
        // matter.
        SchoolServer.idleUntil(() -> calls.size() == 2);
        assertEquals(Arrays.asList("fail", "fail"), calls);
    }

    /**
     * Answers the capture intent with a 240x240 bitmap that is black where the ZXing QR matrix is
     * set and white elsewhere, or all white when content is null so that no code can be found.
     * Pixel i maps to x = i % 240 and y = i / 240; for example, i = 481 gives x 1, y 2. The bitmap
     * goes in the "data" extra, the thumbnail slot of ACTION_IMAGE_CAPTURE.
     */
    private static void photograph(ScanCaptureAct scan, String content) throws Exception {
        Intent capture = next(scan);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        int[] pixels = new int[240 * 240];
        BitMatrix m = content == null ? null : new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        for (int i = 0; i < pixels.length; i++) pixels[i] = m != null && m.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        Bitmap photo = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /**
     * A URL payload is passed unchanged to ZbarWebview as zbar_url.
     */
    @Test
    public void scanQrCodeUrlOpensZbarWebview() throws Exception {
        isphone.gotoMyIS("yxpQrCode");
        ScanCaptureAct scan = open(page, ScanCaptureAct.class);
        photograph(scan, "http://app.campus-portal.example:8084/isschool/room/301");
        Intent web = next(scan);
        assertEquals(ZbarWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.campus-portal.example:8084/isschool/room/301", web.getStringExtra("zbar_url"));
    }

    /**
     * Plain text is shown directly. Pressing scan again launches a new capture, which next picks
     * up; an all-white photo then gives the no-code toast.
     */
    @Test
    public void scanShowsTextOrReportsNoCode() throws Exception {
        ScanCaptureAct scan = Robolectric.buildActivity(ScanCaptureAct.class).setup().get();
        photograph(scan, "Room 301");
        assertEquals("Room 301", text(scan, R.id.tv_scan_result));
        scan.findViewById(R.id.btn_scan).performClick();
        photograph(scan, null);
        awaitToast(scan.getString(R.string.scan_no_code));
    }

    @Test
    public void monitorScreenHasTitleAndBack() {
        isphone.gotoMyIS("MonitorViewController");
        MonitorListLibActivity monitor = open(page, MonitorListLibActivity.class);
        assertEquals(monitor.getString(R.string.monitor_title), text(monitor, R.id.title));
        // The title's back view finishes the screen.
        monitor.findViewById(R.id.titleBack).performClick();
        assertTrue(monitor.isFinishing());
    }

    /**
     * The logged-in user has a remote host, so openxrk starts the desktop activity with that
     * host's address in soundaddress and toasts that the plugin is connected. Switching the stored
     * userID and clearing the application's login info then makes a newly built bridge fail
     * registration.
     */
    @Test
    public void remoteDesktopConnectsAndOpensDesktop() {
        isphone.openxrk();
        Intent desktop = next(page);
        assertEquals(RemoteDesktopActivity.class.getName(), desktop.getComponent().getClassName());
        assertEquals("192.168.10.20:4118", desktop.getStringExtra("soundaddress"));
        assertEquals("桌面插件已连接", ShadowToast.getTextOfLatestToast());
        SPUtils.put(page, "userID", "1002"); // 没有远程主机的老师
        ((ISApplication) page.getApplication()).setLoginInfo(null);
        new WebviewInterfaceUtil(page, page.mWebView, null).openxrk();
        awaitToast(page.getString(R.string.chat_register_fail));
    }

    /**
     * Storing a token marks the platform authorised. The db is returned so a caller can add
     * further fields such as unionid.
     */
    private static PlatformDb authorise(Activity a, String name) {
        PlatformDb db = ShareSDK.getPlatform(a, name).getDb();
        db.put("token", "wx-token");
        return db;
    }

    /**
     * share() opens a choice dialog titled with the app name, and item 0 fails while no platform
     * holds a token. shareISLearn fails the same way until the moments platform holds a token,
     * after which it completes.
     */
    @Test
    public void shareShowsChoicesOrSharesSilently() {
        isphone.share();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("智慧校园", shadowOf(choices).getTitle().toString());
        shadowOf(choices).clickOnItem(0);
        awaitToast(page.getString(R.string.share_failed)); // 没有授权的账户
        isphone.shareISLearn("", "http://app.campus-portal.example:8084/islearn/c/1", "课程");
        awaitToast(page.getString(R.string.share_failed));
        authorise(page, WechatMoments.NAME);
        isphone.shareISLearn("", "http://app.campus-portal.example:8084/islearn/c/1", "课程");
        awaitToast(page.getString(R.string.share_completed));
    }

    /**
     * With a token and a unionid, the bridge binds and then calls the page's wxAuth() through a
     * javascript: URL. Suffixing the static prefix sends the binding request to a path where the
     * service is unavailable, so binding fails with a toast. The finally block restores the prefix
     * because the static field outlives this test.
     */
    @Test
    public void wxAuthBindsUnionidThenCallsPage() {
        authorise(page, Wechat.NAME).put("unionid", "union-1001");
        isphone.wxAuth("");
        SchoolServer.idleUntil(() -> "javascript:;wxAuth();".equals(shadowOf(page.mWebView).getLastLoadedUrl()));
        String prefix = ISConstant.HTML5_ISLEARN_PREFIX;
        ISConstant.HTML5_ISLEARN_PREFIX = prefix + "-down"; // 服务不可用
        try {
            isphone.wxAuth("");
            awaitToast(page.getString(R.string.islearn_toast_binding_fail));
        } finally {
            ISConstant.HTML5_ISLEARN_PREFIX = prefix;
        }
    }

    /**
     * The popup dialog shows the title string and loads the given URL. Its button opens
     * PriceActivity, whose web view loads the server's price page with the logged-in school and
     * user ids. The close icon dismisses the dialog.
     */
    @Test
    public void popupOpensPricePageWhoseBridgePays() {
        PopupWebviewUtil.getInstance().showPop(page, "http://app.campus-portal.example:8084/isschool/vip.html",
                R.string.price_title, R.string.pay_vip_title);
        AlertDialog pop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会员价格", ((TextView) pop.findViewById(R.id.tv_pop_title)).getText().toString());
        assertEquals("http://app.campus-portal.example:8084/isschool/vip.html",
                shadowOf((android.webkit.WebView) pop.findViewById(R.id.pop_webview)).getLastLoadedUrl());
        pop.findViewById(R.id.tv_btn).performClick();
        PriceActivity price = open(page, PriceActivity.class);
        android.webkit.WebView web = price.findViewById(R.id.price_webview);
        assertEquals(SchoolServer.SCHOOL_IP + "/data/phone/vipPrice.html?schoolid=1001&userid=1001",
                shadowOf(web).getLastLoadedUrl());
        pop.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(!pop.isShowing());
    }

    /**
     * Waits for any alert dialog to exist and returns its message. If a dialog was already
     * showing, that dialog's message is returned at once.
     */
    private static String alertMessage() {
        SchoolServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void payVipPaysOnlyWhenUserPaysThenIsVip() {
        isphone.payVIP("月度会员@ispt@30@ispt@30.00");
        PayVIPActivity pay = open(page, PayVIPActivity.class);
        assertEquals("名称：月度会员 时长：30天 价格：￥30.00", text(pay, R.id.tv_pay_name) + " "
                + text(pay, R.id.tv_pay_days) + " " + text(pay, R.id.tv_pay_price));
        pay.findViewById(R.id.btn_pay).performClick();
        awaitToast(pay.getString(R.string.pay_false));
        PayTask.setUserPays(true);
        pay.findViewById(R.id.btn_pay).performClick();
        awaitToast(pay.getString(R.string.pay_success));
        SchoolServer.idleUntil(() -> "".equals(SPUtils.get(pay, "yesvip_paytype", ""))); // 上交成功后清除
        isphone.becomeVIP();
        assertEquals(page.getString(R.string.yes_vipuser), alertMessage());
    }

    /**
     * With nothing pending, becomeVIP opens the pay-list view with payflag=1. Storing the four
     * yesvip_ keys records a payment that has not been submitted, so get_isvip asks the user to
     * pay. goToIslearnPay then fails because payment is still declined.
     */
    @Test
    public void becomeVipOpensPayListOrAsksForPendingPayment() {
        isphone.becomeVIP();
        Intent list = next(page);
        assertEquals("getPaylistByParentpos.view", list.getStringExtra("viewname"));
        assertEquals("payflag=1", list.getStringExtra("param"));
        String[] keys = {"yesvip_userid", "yesvip_schoolid", "yesvip_payname", "yesvip_paytype"};
        String[] values = {"1001", "1001", "月度会员", "支付宝"};
        for (int i = 0; i < 4; i++) SPUtils.put(page, keys[i], values[i]);
        isphone.get_isvip();
        assertEquals(page.getString(R.string.pay_money), alertMessage());
        isphone.goToIslearnPay("%E6%94%AF%E4%BB%98%E5%AE%9D", "%E8%AF%BE%E7%A8%8B", "p-1", "9.90", "u-1");
        awaitToast(page.getString(R.string.pay_false));
    }
}
