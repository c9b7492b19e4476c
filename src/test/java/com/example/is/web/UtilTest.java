/*
 * Covers two helpers. The crash handler writes an uncaught exception to a file in the app's files
 * folder and then passes it to the handler installed before it. IntentManagerUtil maps a target
 * name either to a native screen or to a web page that carries the name and its parameter.
 */
package com.example.is.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.is.SchoolServer;
import com.example.is.utils.tool.CrashHandlerUtil;
import com.example.is.utils.ui.IntentManagerUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends WebTestBase {

    @Test
    public void crashIsRecordedThenHandedOn() throws Exception {
        // A one-element array lets the lambda record what it receives.
        Throwable[] handedOn = new Throwable[1];
        // Installed before init, so the crash handler finds it and passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            CrashHandlerUtil.getInstance().init(app);
            RuntimeException crash = new IllegalStateException("页面崩溃");
            // After init the default handler is the crash handler, so this call goes through it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            String log = new String(Files.readAllBytes(new File(app.getFilesDir(), CrashHandlerUtil.CRASH_FILE).toPath()), "UTF-8");
            assertTrue(log.contains("IllegalStateException: 页面崩溃"));
        } finally {
            // Drops the recording handler and runs init again, so that in later tests the crash
            // handler chains to null instead of this test's lambda.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandlerUtil.getInstance().init(app);
        }
    }

    @Test
    public void managerIntentOpensEachTarget() {
        android.app.Activity host = page("myis.view");
        String[][] cases = {{"yxpQrCode", "com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct"},
                {"MonitorViewController", "com.example.is.activities.monitor.MonitorListLibActivity"},
                {"message/messageListAll.view", "com.example.is.activities.quan.QuanActivity"}};
        for (String[] c : cases) {
            IntentManagerUtil.managerIntent(host, c[0], "");
            assertEquals(c[0], c[1], started());
        }
        IntentManagerUtil.managerIntent(host, "notice.view", "id=3");
        Intent web = next();
        assertEquals("notice.view", web.getStringExtra("viewname"));
        assertEquals("id=3", web.getStringExtra("param"));
        // An empty param leaves the param extra out entirely.
        IntentManagerUtil.managerIntent(host, "notice.view", "");
        assertTrue(!next().hasExtra("param"));
    }
}
