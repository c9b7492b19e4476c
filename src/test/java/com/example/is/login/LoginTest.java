/*
 * Exercises login from the launcher through the user/password screen to the main tab under
 * Robolectric, against the answers SchoolServer gives; the server is restarted before each test.
 * Tests type into the inputs and click login, then wait with SchoolServer.idleUntil for a started
 * activity, a toast or a popup. What the login saved is then read back from SPUtils, the
 * application's login info, the account list or the school DAO. Some tests call the activity's
 * answer handlers directly with hand-built maps to reach specific flag values.
 */
package com.example.is.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.example.is.R;
import com.example.is.SchoolServer;
import com.example.is.activities.LoadActivity;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.ForgetPasswordActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.bean.login.DBDistrict;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DBHelper;
import com.example.is.db.DaoSession;
import com.example.is.is.ISApplication;
import com.example.is.model.SchoolModel;
import com.example.is.utils.tool.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private InputUserAndPasswordActvity activity;

    @Before
    public void setUp() {
        SchoolServer.restart();
        // A fresh login screen is built for every test, after the server restart.
        activity = Robolectric.buildActivity(InputUserAndPasswordActvity.class).setup().get();
    }

    /**
     * Fills both inputs and clicks login; the request result arrives asynchronously and must be
     * awaited.
     */
    private void login(String user, String password) {
        ((EditText) activity.findViewById(R.id.UserInput)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Consumes the started intent, so the next call waits for a later one.
     */
    private Intent awaitStarted() {
        SchoolServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void awaitToast(int resId) {
        String text = activity.getString(resId);
        SchoolServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Popups are tracked on the application shadow, so this finds login popups whichever window
     * shows them.
     */
    private PopupWindow awaitPopup() {
        SchoolServer.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The launcher loads the school data (three schools, data version 1.2), then opens the login
     * screen and finishes itself.
     */
    @Test
    public void launcherLoadsSchoolDataThenOpensLogin() {
        Activity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
        SchoolServer.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(InputUserAndPasswordActvity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, ISApplication.getDaoSession(launcher).queryBuilder(DBSchool.class).list().size());
        assertEquals("1.2", SPUtils.get(launcher, "schooldbversion", ""));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void wrongPasswordShowsLoginError() {
        login("1001", "bad");
        // Checked right after the click, before any idling, so the loading dialog is still up; the
        // error toast must then dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitToast(R.string.loginError);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A phone number that matches a single user goes straight to the tab screen. The chat id is
     * school id and user id joined by "_", e.g. 1001_1001.
     */
    @Test
    public void oneUserLogsInAndOpensTab() {
        login("13800000001", "123456");
        assertEquals(TabActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(SchoolServer.SCHOOL_IP, SPUtils.get(activity, "schoolIP", ""));
        assertEquals("张老师", ((ISApplication) activity.getApplication()).getLoginInfo().getUserName());
        assertEquals("1001_1001", DBHelper.getInstance(activity).getAccountList().get(0).getChatID());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void schoolColourFromLoginFillsMainTabHeader() {
        login("1003", "666666");
        Activity tab = Robolectric.buildActivity(TabActivity.class, awaitStarted()).setup().get();
        // Idling the main looper runs posted work so the header colour is applied before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) tab.findViewById(R.id.pop_lin).getBackground()).getColor());
    }

    /**
     * A login matching two users of one school shows a list popup; choosing position 1 logs in as
     * the second user and stores that user's id.
     */
    @Test
    public void severalUsersOfOneSchoolAreChosenFromAList() {
        login("13800000002", "888888");
        ListView list = awaitPopup().getContentView().findViewById(R.id.lv_user);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        awaitStarted();
        assertEquals("2002", SPUtils.get(activity, "userID", ""));
    }

    @Test
    public void phoneInSeveralSchoolsChoosesTheSchool() {
        // The launcher runs first so the district and school tables are filled. The wait consumes
        // its started intent so it does not linger.
        Activity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
        SchoolServer.idleUntil(() -> shadowOf(launcher).getNextStartedActivity() != null);
        login("13800000003", "666666");
        View popup = awaitPopup().getContentView();
        Spinner province = popup.findViewById(R.id.provinceSelect);
        // Two entries: the first entry and one province.
        assertEquals(2, province.getAdapter().getCount());
        // 河北省 → its city list starts with "all", then 石家庄市; the county then the school follow
        province.setSelection(1);
        // The listener is called by hand so the city list is rebuilt at once, before its adapter
        // is read.
        province.getOnItemSelectedListener().onItemSelected(province, null, 1, 1);
        Spinner city = popup.findViewById(R.id.citySelect);
        assertEquals(activity.getString(R.string.all), ((DBDistrict) city.getAdapter().getItem(0)).getDt_name());
        city.getOnItemSelectedListener().onItemSelected(city, null, 1, 1);
        Spinner county = popup.findViewById(R.id.districtSelect);
        county.getOnItemSelectedListener().onItemSelected(county, null, 1, 1);
        Spinner school = popup.findViewById(R.id.schoolSelect);
        assertEquals("2001", ((DBSchool) school.getAdapter().getItem(0)).getSl_id());
        popup.findViewById(R.id.loginButton).performClick();
        awaitStarted();
        // The login made from the popup's own button stores the id of the user at the chosen
        // school.
        assertEquals("1004", SPUtils.get(activity, "userID", ""));
    }

    @Test
    public void schoolsRightInCitiesAreListedOnce() {
        DaoSession session = ISApplication.getDaoSession(activity);
        session.insert(new DBDistrict("130000", "河北省", 2L, "0"));
        session.insert(new DBDistrict("130100", "石家庄市", 1L, "130000"));
        session.insert(new DBDistrict("130200", "唐山市", 2L, "130000"));
        session.insert(new DBSchool("130100", "阳光中学", "1", "2001"));
        session.insert(new DBSchool("130200", "育才小学", "1", "1002"));
        // the province with "all" cities and "all" counties: the cities hold the schools themselves
        DBDistrict all = new DBDistrict("130000", activity.getString(R.string.all), 0L, "");
        // The expected size of 2 means each of the two listed schools appears once, although each
        // sits directly under a city.
        assertEquals(2, new SchoolModel().initDbSchoolListWithSchoolList(activity, all, 0, 3,
                Arrays.asList("2001", "1002")).size());
    }

    /**
     * A teacher without a bound phone gets a binding popup. Empty input and the 7-digit "1390000"
     * are both rejected, and an 11-digit number completes the login.
     */
    @Test
    public void teacherWithoutPhoneBindsOne() {
        login("李老师", "123456");
        View popup = awaitPopup().getContentView();
        popup.findViewById(R.id.tv_sure).performClick();
        awaitToast(R.string.please_input_right_phone);
        // Clearing the toasts makes the next wait require a new toast rather than pass on the
        // previous identical one.
        ShadowToast.reset();
        ((EditText) popup.findViewById(R.id.edit_phone)).setText("1390000");
        popup.findViewById(R.id.tv_sure).performClick();
        awaitToast(R.string.please_input_right_phone);
        ((EditText) popup.findViewById(R.id.edit_phone)).setText("13900000009");
        popup.findViewById(R.id.tv_sure).performClick();
        awaitStarted();
        assertEquals("1002", SPUtils.get(activity, "userID", ""));
    }

    /**
     * Once the binding popup is up, retrying with a bad password reports a phone error rather than
     * the plain login error.
     */
    @Test
    public void wrongPasswordAfterBindStepShowsPhoneError() {
        login("1002", "123456");
        awaitPopup();
        ((EditText) activity.findViewById(R.id.passwordInput)).setText("bad");
        activity.findViewById(R.id.loginButton).performClick();
        awaitToast(R.string.login_input_phone_error);
    }

    /**
     * Flag 9 asks for an update, and a stopped server gives a network error. A token answer with
     * flag 0 shows the answer's own text as a toast, and flag 7 at least dismisses the loading
     * dialog.
     */
    @Test
    public void unknownOrMissingAnswersAreReported() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("flag", "9");
        activity.getLoginFlag(answer);
        awaitToast(R.string.please_update_version);
        SchoolServer.stop();
        login("1001", "123456");
        awaitToast(R.string.network_error);
        answer.put("flag", "0");
        answer.put("token", "学校或帐号信息错误");
        activity.getLoginToken(answer);
        SchoolServer.idleUntil(() -> "学校或帐号信息错误".equals(ShadowToast.getTextOfLatestToast()));
        activity.showLoading(R.string.login_loading, false);
        answer.put("flag", "7");
        activity.getLoginToken(answer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The back view is hidden by default. The isShowClose extra shows it, and clicking it then
     * finishes the screen.
     */
    @Test
    public void forgetPasswordAndCloseButton() {
        activity.findViewById(R.id.fg_psd).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.titleBack).getVisibility());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputUserAndPasswordActvity.class)
                .putExtra("isShowClose", true);
        Activity closable = Robolectric.buildActivity(InputUserAndPasswordActvity.class, intent).setup().get();
        closable.findViewById(R.id.titleBack).performClick();
        assertTrue(closable.isFinishing());
    }
}
