/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the stored account of one platform.
 * Empty until something signs the account in (no sign-in service here, so only a test's own put).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
