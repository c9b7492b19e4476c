/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), a sign-in and share service that
 * no registry serves. No platform client or account exists here: an account counts as
 * authorised once its PlatformDb holds a "token" (never, unless a test puts one).
 * Results go to the listener at once, on the calling thread.
 */
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.get("token"));
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * The flag is ignored here; in ShareSDK, passing true turns off sign-in through the platform's
     * own client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /** 取用户信息; 未授权时没有可用的客户端去授权, 报错 */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (!isAuthValid()) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable(name + " not authorised"));
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("unionid", db.get("unionid"));
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /** 分享给已授权的账户 */
    public void share(HashMap<String, Object> params) {
        if (listener == null) {
            return;
        }
        if (!isAuthValid() || params.get("url") == null && params.get("text") == null) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " share failed"));
            return;
        }
        listener.onComplete(this, ACTION_SHARE, params);
    }
}
