package com.example.is.utils.tool;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常记录到应用目录下的crash.log，再交给系统默认的处理
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {
	public static final String CRASH_FILE = "crash.log";
	private static CrashHandlerUtil instance = new CrashHandlerUtil();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandlerUtil() {
	}

	public static CrashHandlerUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		// 再次init时默认处理已是本类，保留原来的，避免交给自己
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandlerUtil", "uncaught exception", ex);
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), CRASH_FILE), true));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
					+ " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
