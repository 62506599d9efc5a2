package com.xiaomi.ad.util;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which apps can only reach by reflection.
 */
public class SystemProperties {

    /**
     * The default when the property can't be read.
     */
    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // get is static, so invoke takes null as the receiver.
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            AdLog.debug("SystemProperties", "get " + key, e);
        }
        return defaultValue;
    }
}
