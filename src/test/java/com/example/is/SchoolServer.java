/*
 * Helpers shared by the Robolectric tests. They start the local school server script with python3
 * unless something already listens on port 8084, write a logged-in teacher into the app's
 * preferences, and pump the main looper while waiting for answers from background threads. The
 * process handle is static and the lifecycle methods are synchronized, so ensure, restart and stop
 * all act on one server per JVM.
 */
package com.example.is;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.is.is.ISApplication;
import com.example.is.utils.tool.SPUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Test helpers: the school server stand-in (stubs/school_server), a logged-in user, waiting for answers. */
public final class SchoolServer {
    public static final String SCHOOL_IP = "http://app.campus-portal.example:8084/isschool";
    /**
     * The school.host system property sets the host, with loopback as the default; the same host
     * is passed to the script and probed by listening.
     */
    private static final String HOST = System.getProperty("school.host", "127.0.0.1");
    private static Process process;

    /** Starts the stand-in once per test JVM and clears the app's static database session. */
    public static synchronized void ensure() {
        // The database session is cleared on every call, even when the server is already up, so a
        // test never reuses a session from an earlier application.
        resetDatabase();
        // A server that was started outside this JVM is reused and process stays null, so stop
        // will not end it.
        if (listening()) return;
        try {
            ProcessBuilder builder = new ProcessBuilder("python3", "stubs/school_server/server.py")
                    .directory(new File(System.getProperty("user.dir"))).inheritIO();
            builder.environment().put("SCHOOL_HOST", HOST);
            process = builder.start();
            // The child process is also destroyed when the JVM exits, even if stop is never
            // called.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls up to 100 times at 100 ms, about 10 s. If the port never opens, no error is
            // raised here, and later requests fail instead.
            for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Restarts the stand-in so that it answers from its data files again. */
    public static synchronized void restart() {
        stop();
        ensure();
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try { process.waitFor(); } catch (InterruptedException ignored) { }
            process = null;
        }
    }

    /** Puts teacher 1001 of school 1001 (password 123456) into SP as the logged-in user. */
    public static void login(Context context) {
        ensure();
        String[][] values = {{"schoolID", "1001"}, {"userID", "1001"}, {"phone", "13800000001"},
                {"userPassword", "123456"}, {"schoolName", "实验中学"}, {"userName", "张老师"},
                {"userType", "教师"}, {"userRight", "1"}, {"schoolIP", SCHOOL_IP}, {"navicolor", ""},
                {"photo", ""}, {"token", "tok-1001-1001"}};
        // Every value, the IDs included, is written as a String, so SPUtils.get returns these keys
        // as Strings.
        for (String[] v : values) SPUtils.put(context, v[0], v[1]);
        ISConstant.LOGIN_FLAG = true;
    }

    /** Idles the main looper until the condition holds (answers come from a background thread). */
    public static void idleUntil(BooleanSupplier condition) {
        // 200 rounds with a 25 ms sleep give the 5 s named in the failure message. Each round
        // first idles the looper, which runs posted callbacks such as the ones WebServiceUtil
        // posts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /** ISApplication keeps its DaoMaster/DaoSession in static fields, which outlive a test's database. */
    private static void resetDatabase() {
        try {
            for (String name : new String[]{"daoMaster", "daoSession"}) {
                // Throws a RuntimeException if ISApplication does not have a field with this name.
                Field f = ISApplication.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean listening() {
        // A successful TCP connect is the only readiness check, and the socket is closed right
        // away.
        try (Socket s = new Socket(HOST, 8084)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
