/*
 * Checks the two ways a session ends: a kick broadcast and the bridge's logout call. Each must
 * clear the login flag, finish every open page and start the login screen with the expected user
 * id. The kick is first recorded in shared preferences and is carried out once another page has
 * opened.
 */
package com.example.is.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.example.is.ISConstant;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.service.HxService;
import com.example.is.service.ServiceHolder;
import com.example.is.utils.tool.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KickAndLogoutTest extends WebTestBase {

    @Test
    public void kickClosesScreensAndReopensLogin() {
        ISFirstWebviewActivity first = page("myis.view");
        app.sendBroadcast(new Intent("action.is.hxkick"));
        // Runs the broadcast receiver on the main looper before the flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ISConstant.LOGIN_FLAG);
        assertTrue((Boolean) SPUtils.get(app, "hxkickclass", false));
        // The saved kick is acted on after another page opens: both pages finish, the flag is
        // reset and the login screen starts.
        ISFirstWebviewActivity second = page("myis.view");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing() && second.isFinishing());
        // The default of true makes this check fail if the key were removed rather than set to
        // false.
        assertFalse((Boolean) SPUtils.get(app, "hxkickclass", true));
        Intent login = next();
        assertEquals("com.example.is.activities.login.InputUserAndPasswordActvity", login.getComponent().getClassName());
        assertEquals("1001", login.getStringExtra("userID"));
        assertTrue(login.getBooleanExtra("hxalert", false));
    }

    @Test
    public void logoutClearsLoginAndReopensLoginWithUserOrPhone() {
        ISFirstWebviewActivity first = page("myis.view");
        ISFirstWebviewActivity second = page("myis.view");
        // Registers a service intent so that the logout can be seen stopping that exact service.
        Intent hxService = new Intent(app, HxService.class);
        ServiceHolder.getInstance().setHxServiceIntent(hxService);
        bridge(second.mWebView).logout();
        // The negative button is the one that confirms the logout here.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ISConstant.LOGIN_FLAG);
        assertEquals(hxService, shadowOf(app).getNextStoppedService());
        assertNull(ServiceHolder.getInstance().getHxServiceIntent());
        // The default "x" proves that the user id was saved as "" rather than removed.
        assertEquals("", SPUtils.get(app, "userID", "x"));
        assertEquals("", app.getLoginInfo().getSchoolIp());
        assertTrue(first.isFinishing() && second.isFinishing());
        assertEquals("1001", next().getStringExtra("userID"));
        // Logs in again, since the first logout cleared the session.
        loginFirst();
        // With this user id and a saved phone, the login screen is given the phone in place of the
        // user id.
        SPUtils.put(app, "userID", "F2001");
        SPUtils.put(app, "phone", "13800000002");
        bridge(page("myis.view").mWebView).logout();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("13800000002", next().getStringExtra("userID"));
    }
}
