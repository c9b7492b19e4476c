/*
 * Helpers build a web page from a view name, take the object registered as "isphone" off its web
 * view, and read the next started activity and the latest alert dialog from Robolectric.
 * loginFirst runs before every test, and a test may call it again after logging out.
 */
package com.example.is.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.example.is.SchoolServer;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.base.ActivityController;
import com.example.is.is.ISApplication;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared setup of the web tests: a logged-in teacher 1001 and the page bridge. */
public abstract class WebTestBase {
    protected ISApplication app;

    @Before
    public void loginFirst() {
        app = (ISApplication) RuntimeEnvironment.getApplication();
        SchoolServer.login(app);
        // The list is static, so it is emptied here to keep activities built by earlier tests out
        // of this one.
        ActivityController.isActivityList.clear();
    }

    protected static ISFirstWebviewActivity page(String viewname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ISFirstWebviewActivity.class)
                .putExtra("viewname", viewname);
        return Robolectric.buildActivity(ISFirstWebviewActivity.class, intent).setup().get();
    }

    /** The object the page reaches as "isphone". */
    protected static WebviewInterfaceUtil bridge(WebView webView) {
        return (WebviewInterfaceUtil) shadowOf(webView).getJavascriptInterface("isphone");
    }

    /**
     * Removes and returns the oldest queued start, or null when none is left, so each call
     * consumes one.
     */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String started() {
        Intent intent = next();
        // Gives null when nothing was started, so started() can also be asserted against null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void click(int button) {
        // Idles the main looper afterwards, so work the button posts is done before the caller
        // checks it.
        dialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
