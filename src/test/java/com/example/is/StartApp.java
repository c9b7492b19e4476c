/*
 * Runs one Robolectric test, which main can also start and then exit with a status code. The test
 * launches LoadActivity against the local school server and waits until it starts its next
 * activity. It then builds that activity from the same intent and prints both view trees, along
 * with the number of schools stored locally.
 */
package com.example.is;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.is.activities.LoadActivity;
import com.example.is.bean.login.DBSchool;
import com.example.is.is.ISApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric with the school server stand-in and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        // Exits with 0 when the test passes and 1 otherwise.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SchoolServer.ensure();
        Activity launcher = Robolectric.buildActivity(LoadActivity.class).setup().get();
        System.out.println("== launcher " + launcher.getClass().getSimpleName());
        print(launcher.getWindow().getDecorView(), "  ");
        // The next start depends on a background answer, so the looper is pumped until an intent
        // is queued. Peeking leaves the intent in place for getNextStartedActivity below.
        SchoolServer.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        System.out.println("schools in the local table: "
                + ISApplication.getDaoSession(launcher).queryBuilder(DBSchool.class).list().size());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The class is resolved by name from the intent, and the same intent is passed on so that
        // its extras reach the activity.
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("== " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Views that are not VISIBLE are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
        // Entry names are printed only for IDs in the app's own package space, whose top byte is
        // 0x7f; framework IDs and unset IDs print none.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
