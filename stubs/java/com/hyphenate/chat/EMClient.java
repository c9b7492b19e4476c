/*
 * Stand-in for the chat cloud SDK's client (com.hyphenate.chat.EMClient), which no registry serves.
 * The cloud's accounts and groups live in the school server stand-in (stubs/school_server,
 * routes_chat.py: chat/init.json creates the account whose credentials the school hands out), which
 * this client asks at CLOUD, on the portal host of that stand-in; the logged-in user's conversations
 * and messages are kept here in memory.
 * User names are lower-cased as the cloud does. disconnect() is the host's part in a run or test:
 * the cloud drops the connection with an error code (206: logged in on another device).
 */
package com.hyphenate.chat;

import android.content.Context;
import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final String CLOUD = "http://app.campus-portal.example:8084/chatcloud/";

    private static EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;
    private volatile boolean connected;

    public static EMClient getInstance() {
        return instance;
    }

    /** 每个进程开始时的状态: 未登录, 没有会话 */
    public static void init(Context context, EMOptions options) {
        instance = new EMClient();
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** 异步登录, 回调在后台线程; 错误码: 200 已登录, 202 密码错误, 204 用户不存在, 2 网络错误 */
    public void login(final String userName, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentUser != null) {
                    callback.onError(200, "User is already login");
                    return;
                }
                try {
                    JSONObject answer = new JSONObject(call("login", "username=" + encode(userName) + "&password=" + encode(password)));
                    if (!answer.getBoolean("success")) {
                        callback.onError(answer.getInt("code"), answer.getString("error"));
                        return;
                    }
                } catch (Exception e) {
                    callback.onError(2, String.valueOf(e));
                    return;
                }
                currentUser = userName.toLowerCase();
                // Connection listeners never hear onConnected here, while the SDK reports a new
                // connection to them.
                connected = true;
                callback.onSuccess();
            }
        }).start();
    }

    /**
     * unbindToken is ignored and the cloud is not told; the SDK's logout unbinds the device's push
     * token when it is true.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
        connected = false;
        chatManager.clear();
    }

    public void disconnect(int error) {
        connected = false;
        for (EMConnectionListener l : connectionListeners) {
            l.onDisconnected(error);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener l) {
        connectionListeners.add(l);
    }

    public void removeConnectionListener(EMConnectionListener l) {
        connectionListeners.remove(l);
    }

    static String encode(String value) {
        return Uri.encode(String.valueOf(value));
    }

    /** 向云端替身发一个表单请求, 返回应答正文 */
    static String call(String path, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(CLOUD + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
