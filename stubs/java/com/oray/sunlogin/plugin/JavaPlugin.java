/*
 * Stand-in for the Sunlogin (Oray) remote-control plugin base (com.oray.sunlogin.plugin),
 * which no registry serves. Only the nested listener the app implements.
 */
package com.oray.sunlogin.plugin;

public class JavaPlugin {
    public interface IConnectorListener {
        void onStatusChanged(int nStatus, int nError);
    }
}
