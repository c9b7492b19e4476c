/*
 * Stand-in for the Sunlogin (Oray) remote-desktop listener, which no registry serves.
 */
package com.oray.sunlogin.plugin.remotedesktop;

public interface IRemoteDesktopListener {
    void OnScreenResolutionListReceived();

    void onNewFrame(int screenId);

    void onKickUser(int reason);

    int onDisplayChanged(int screenWidth, int screenHeight, int screenBpp);

    void onEnumScreen(int screenCount);

    int onSwitchScreenEvent(int screenId);
}
