/*
 * Reports MIUI build flags by reading static Boolean fields of miui.os.Build through reflection,
 * so the class loads and runs on devices that lack that class. Each method repeats the same lookup
 * with a different field name. Each returns false when the class or field is missing, the value is
 * not a Boolean, or reflection throws.
 */
package com.xiaomi.ad.util;

import java.lang.reflect.Field;

public class MiuiBuild {
    public static boolean isInternationalBuild() {
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field field = clazz.getField("IS_INTERNATIONAL_BUILD");
            // The null receiver works because the field is read as a static field.
            Object obj = field.get(null);
            // A null or non-Boolean value fails this check and falls through to false.
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isAlphaBuild() {
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field field = clazz.getField("IS_ALPHA_BUILD");
            Object obj = field.get(null);
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isDevelopmentBuild() {
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field field = clazz.getField("IS_DEVELOPMENT_VERSION");
            Object obj = field.get(null);
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isStableBuild() {
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field field = clazz.getField("IS_STABLE_VERSION");
            Object obj = field.get(null);
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isCtaBuild() {
        try {
            Class<?> clazz = Class.forName("miui.os.Build");
            Field field = clazz.getField("IS_CTA_BUILD");
            Object obj = field.get(null);
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
