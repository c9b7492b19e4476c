/*
 * Checks the settings screens and account switching under Robolectric against the local school
 * server. Each test first restarts the server and logs in as teacher 1001, then drives the screens
 * by clicking. Results are read back from SPUtils, DBHelper and the ISApplication login info.
 * Helpers wait for started activities and toasts, and confirm dialogs, because these arrive after
 * asynchronous work.
 */
package com.example.is.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.ForgetPasswordActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.activities.setting.AccountManagerMVPActivity;
import com.example.is.activities.setting.ChangePsdActivity;
import com.example.is.activities.setting.ContactusActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ISApplication app;

    @Before
    public void setUp() {
        SchoolServer.restart();
        // The cast relies on the manifest's application class, so getLoginInfo can be read later.
        app = (ISApplication) RuntimeEnvironment.getApplication();
        SchoolServer.login(app);
    }

    private String started(Activity activity) {
        // The activity may start its next screen only after asynchronous work, so this waits, then
        // takes that intent and returns its class name.
        SchoolServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void awaitToast(String text) {
        // Compares only the latest toast, so an older toast with the same text would also satisfy
        // it.
        SchoolServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void confirm() {
        // The main looper is idled after the click, so the work the click posts has run when
        // confirm returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStorePushFlagAndOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox push = activity.findViewById(R.id.cb_setting_push);
        // Push starts off; one click must save true under huanxinpush.
        assertFalse(push.isChecked());
        push.performClick();
        assertEquals(Boolean.TRUE, SPUtils.get(activity, "huanxinpush", false));
        activity.findViewById(R.id.tv_setting_changepsd).performClick();
        assertEquals(ChangePsdActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_setting_contactus).performClick();
        assertEquals(ContactusActivity.class.getName(), started(activity));
        activity.findViewById(R.id.tv_setting_account).performClick();
        assertEquals(AccountManagerMVPActivity.class.getName(), started(activity));
    }

    /**
     * Fills both password fields and submits; whether the change is refused or accepted shows in
     * the toast that follows.
     */
    private ChangePsdActivity changePsd(String old, String newPsd) {
        ChangePsdActivity activity = Robolectric.buildActivity(ChangePsdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_psd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_psd)).setText(newPsd);
        activity.findViewById(R.id.btn_change_psd).performClick();
        return activity;
    }

    @Test
    public void changePasswordOnTheSchoolServer() {
        // The login password is 123456, so this change succeeds and updates both the saved
        // preference and the stored account.
        ChangePsdActivity activity = changePsd("123456", "654321");
        awaitToast("密码修改成功");
        assertTrue(activity.isFinishing());
        assertEquals("654321", SPUtils.get(activity, "userPassword", ""));
        assertEquals("654321", DBHelper.getInstance(activity).getAccountList().get(0).getPassword());
        // the server now holds the new password: the old one is refused
        activity = changePsd("123456", "111111");
        awaitToast("原密码错误");
        assertFalse(activity.isFinishing());
        // an empty field is refused before sending
        changePsd("654321", "");
        assertEquals(app.getString(R.string.change_psd_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactAndForgetPasswordScreensShowTheirContent() {
        ContactusActivity contact = Robolectric.buildActivity(ContactusActivity.class).setup().get();
        assertEquals(app.getString(R.string.contactus_title), contact.<TextView>findViewById(R.id.title).getText());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String url = shadowOf((WebView) forget.findViewById(R.id.wv_forget_psd)).getLastLoadedUrl();
        assertEquals(app.getString(R.string.url_forget_psd), url);
    }

    /** The logged-in teacher 1001 and his colleague 1002 (李老师) as saved accounts. */
    private AccountManagerMVPActivity accountManager() {
        LoginResultInfoBean other = new LoginResultInfoBean();
        other.setSchoolID("1001");
        other.setUserID("1002");
        other.setChatID("1001_1002");
        DBHelper.getInstance(app).addAccount(new DBAccount(app.getLoginInfo()));
        DBHelper.getInstance(app).addAccount(new DBAccount(other));
        // Both accounts are in the database before the screen is built, so its list shows two
        // rows.
        return Robolectric.buildActivity(AccountManagerMVPActivity.class).setup().get();
    }

    @Test
    public void clickingAnotherAccountSwitchesToIt() {
        AccountManagerMVPActivity activity = accountManager();
        ListView list = activity.findViewById(R.id.lv_account);
        // Forces the list to lay out its rows so the count and item text can be read.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // The logged-in account comes first and is marked with a suffix.
        assertTrue(list.getItemAtPosition(0).toString().endsWith("（当前）"));
        // Choosing the other account opens TabActivity, saves userID 1002, and fills the login
        // info with the name the server holds for that user.
        shadowOf(list).performItemClick(1);
        assertEquals(TabActivity.class.getName(), started(activity));
        assertEquals("1002", SPUtils.get(activity, "userID", ""));
        assertEquals("李老师", app.getLoginInfo().getUserName());
    }

    @Test
    public void deleteAnAccountAddOneThenLogOut() {
        AccountManagerMVPActivity activity = accountManager();
        ListView list = activity.findViewById(R.id.lv_account);
        // Long-clicking the second row and confirming removes that account, leaving one.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.btn_add_account).performClick();
        // Adding an account opens the login screen with isShowClose true.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isShowClose", false));
        activity.findViewById(R.id.btn_logout).performClick();
        confirm();
        // Logging out after confirming opens the login screen and clears the accounts, the saved
        // userID and LOGIN_FLAG.
        assertEquals(InputUserAndPasswordActvity.class.getName(), started(activity));
        assertTrue(DBHelper.getInstance(activity).getAccountList().isEmpty());
        assertEquals("", SPUtils.get(activity, "userID", ""));
        assertFalse(ISConstant.LOGIN_FLAG);
    }
}
