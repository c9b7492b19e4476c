/*
 * Stand-in for the Sunlogin (Oray) demo's object holder: hands the connected plugin to the
 * remote-desktop screen.
 */
package com.oray.sunlogincontroldemo;

import java.util.HashMap;
import java.util.Map;

public class ObjectUtil {
    private static final Map<String, Object> OBJECT_MAP = new HashMap<String, Object>();

    public static Map<String, Object> getObjectMap() {
        return OBJECT_MAP;
    }
}
