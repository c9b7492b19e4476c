/*
 * Stand-in for the Sunlogin (Oray) remote-desktop plugin (native, no registry serves it).
 * There is no remote-control host here: connectPlugin plays one that accepts the session,
 * reports a p2p connection's statuses to the connector listeners and then its first screen
 * frame, all on the main looper as the plugin's callbacks are.
 */
package com.oray.sunlogin.plugin.remotedesktop;

import android.os.Handler;
import android.os.Looper;

import com.oray.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;
import java.util.List;

public class RemoteDesktopJni {
    /** 正在进行p2p连接, p2p握手中, p2p连接成功, 正在登录主机, 已连接, 桌面插件已连接 */
    private static final int[] CONNECT_STATUSES = {0, 7, 6, 2, 3, 5};

    private final List<JavaPlugin.IConnectorListener> connectorListeners = new ArrayList<JavaPlugin.IConnectorListener>();
    private final List<IRemoteDesktopListener> desktopListeners = new ArrayList<IRemoteDesktopListener>();

    public void addConnectorListener(JavaPlugin.IConnectorListener l) {
        connectorListeners.add(l);
    }

    public void addRemoteDesktopListener(IRemoteDesktopListener l) {
        desktopListeners.add(l);
    }

    public void connectPlugin(final String address, final String session) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int status : CONNECT_STATUSES) {
                    for (JavaPlugin.IConnectorListener l : connectorListeners) {
                        l.onStatusChanged(status, 0);
                    }
                }
                for (IRemoteDesktopListener l : desktopListeners) {
                    l.onNewFrame(0);
                }
            }
        });
    }
}
