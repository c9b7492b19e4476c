/*
 * Application subclass that prepares process-wide services when the app starts and holds the
 * shared login and database state. onCreate sets up the chat UI kit, the crash handler, the X5 web
 * engine and the image picker, in that order. The GreenDao master and session are static: each is
 * created on first request and then reused by every caller, such as LoadModel reading the school
 * table. The login bean is cached in memory and rebuilt from SharedPreferences whenever the cache
 * is missing or has no user ID.
 */
package com.example.is.is;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.db.DBUtils;
import com.example.is.db.DaoMaster;
import com.example.is.db.DaoSession;
import com.example.is.db.MySQLiteOpenHelper;
import com.example.is.utils.tool.CrashHandlerUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.MyImageLoader;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.tencent.smtt.sdk.QbSdk;

public class ISApplication extends Application {

	/**
	 * Cached login bean; it holds null until the first read or after setLoginInfo(null).
	 */
	private LoginResultInfoBean loginInfo;
	public LoginResultInfoBean getLoginInfo() {
		// A cache that is null or has an empty user ID counts as stale and is replaced by a fresh
		// read from preferences; if preferences hold no user ID either, every call reads them
		// again.
		if (loginInfo == null || TextUtils.isEmpty(loginInfo.getUserID())){
			loginInfo = getLoginInfoFromSp();
		}
		return loginInfo;
	}

	/**
	 * Replaces the cache without writing to preferences, so after a restart getLoginInfo rebuilds
	 * the bean from whatever preferences hold.
	 */
	public void setLoginInfo(LoginResultInfoBean loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * Shared by all callers; getDaoSession builds its session from this master, so both always
	 * point at the same writable database.
	 */
	private static DaoMaster daoMaster;
 	private static DaoSession daoSession;
    /**
	 * method for GreenDao
	 * 
	 * */
    public static DaoMaster getDaoMaster(Context context) {
        // The first call opens the writable database named by DBUtils.databaseName through
        // MySQLiteOpenHelper; later calls return the same master and ignore the context passed in.
        if (daoMaster == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, DBUtils.databaseName, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            // One session is created from the master and reused, so the context matters only on
            // the very first call to either getter.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate() {
		super.onCreate();
		EMOptions options = new EMOptions();
		// Invitations need explicit acceptance, while auto-login lets the chat client restore an
		// earlier session at startup.
		options.setAcceptInvitationAlways(false);
		options.setAutoLogin(true);
        EaseUI.getInstance().init(this, options);
		CrashHandlerUtil.getInstance().init(this);
		// The callback only logs, because X5 setup runs asynchronously and nothing here waits for
		// it; isX5Core reports whether the X5 core was loaded.
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("app", " onViewInitFinished is " + isX5Core);

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
		initGallery();
	}



	/**初始化图库
	 */
	private void initGallery() {
		ThemeConfig theme = new ThemeConfig.Builder().build();
		// The picker allows the camera and rotation but turns off editing, cropping and preview,
		// and it loads images through MyImageLoader.
		FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true)
				.setEnableEdit(false).setEnableCrop(false).setEnableRotate(true).setCropSquare(false)
				.setEnablePreview(false).build();
		ImageLoader imageloader = new MyImageLoader();
		CoreConfig coreConfig = new CoreConfig.Builder(this, imageloader, theme).setDebug(false)
				.setFunctionConfig(functionConfig).build();
		GalleryFinal.init(coreConfig);
	}



	/**获取个人登录信息
	 * @return LoginResultInfoBean 登录信息
	 */
	private LoginResultInfoBean getLoginInfoFromSp() {
		// Every field defaults to an empty string when its key is absent, since String.valueOf
		// turns the stored value into text.
		LoginResultInfoBean mLoginInfo = new LoginResultInfoBean();
		/*-------------------------从SP中取个人登录信息--------------------------------------------*/
		String schoolID = String.valueOf(SPUtils.get(this, "schoolID", ""));
		String userID = String.valueOf(SPUtils.get(this, "userID", ""));
		String phone = String.valueOf(SPUtils.get(this, "phone", ""));
		String password = String.valueOf(SPUtils.get(this, "userPassword", ""));
		String schoolName = String.valueOf(SPUtils.get(this, "schoolName", ""));
		String userName = String.valueOf(SPUtils.get(this, "userName", ""));
		String userType = String.valueOf(SPUtils.get(this, "userType", ""));
		String userRight = String.valueOf(SPUtils.get(this, "userRight", ""));
		String schoolIP = String.valueOf(SPUtils.get(this, "schoolIP", ""));
		String color = String.valueOf(SPUtils.get(this, "navicolor", ""));
		String userImage = String.valueOf(SPUtils.get(this, "photo", ""));
		String wxBindingImg = String.valueOf(SPUtils.get(this, "wxBindingImg", ""));
		String token = String.valueOf(SPUtils.get(this, "token", ""));
		String customIP = String.valueOf(SPUtils.get(this, "customIP", ""));
		mLoginInfo.setSchoolID(schoolID);
		mLoginInfo.setUserID(userID);
		mLoginInfo.setPhone(phone);
		mLoginInfo.setPassword(password);
		mLoginInfo.setSchoolName(schoolName);
		mLoginInfo.setUserName(userName);
		mLoginInfo.setUserType(userType);
		mLoginInfo.setUserRight(userRight);
		mLoginInfo.setUserImage(userImage);
		// The chat ID joins school and user IDs with an underscore, e.g. school "s1" and user "u2"
		// give "s1_u2"; the chat name is the user name followed directly by the user type.
		mLoginInfo.setChatID(schoolID + "_" + userID);//环信
		mLoginInfo.setChatName(userName + userType);//环信
		mLoginInfo.setSchoolIp(schoolIP);
		mLoginInfo.setNavicolor(color);
		mLoginInfo.setWxBindingImg(wxBindingImg);
		mLoginInfo.setToken(token);

		return mLoginInfo;
	}
}
