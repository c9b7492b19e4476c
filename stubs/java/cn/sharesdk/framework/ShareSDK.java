/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework), which no registry serves.
 * Keeps one Platform per name for the process.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    /**
     * Empty here; ShareSDK's initSDK sets the SDK up for use.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String platformName) {
        Platform platform = PLATFORMS.get(platformName);
        if (platform == null) {
            platform = new Platform(platformName);
            PLATFORMS.put(platformName, platform);
        }
        return platform;
    }
}
