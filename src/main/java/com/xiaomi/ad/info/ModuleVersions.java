/*
 * Records version numbers as ints in the private preferences file "_miad_sdk_module_versions". The
 * SDK version goes under "sdk_version" and each module under its name followed by
 * "module_version". Writes use apply(), so they reach disk asynchronously, and any exception is
 * discarded.
 */
package com.xiaomi.ad.info;

import android.content.Context;

import com.xiaomi.ad.util.StringUtils;

public class ModuleVersions {

    /**
     * A null name becomes empty, giving the key "module_version".
     */
    private static String versionKey(String name) {
        return StringUtils.nullToEmpty(name) + "module_version";
    }

    public static void saveSdkVersion(Context context, int version) {
        try {
            context.getSharedPreferences("_miad_sdk_module_versions", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("sdk_version", version)
                    .apply();
        } catch (Exception ignore) {
        }
    }

    public static void saveModuleVersion(Context context,
                                         String moduleName, int version) {
        try {
            context.getSharedPreferences("_miad_sdk_module_versions", Context.MODE_PRIVATE)
                    .edit()
                    .putInt(versionKey(moduleName), version)
                    .apply();
        } catch (Exception ignore) {
        }
    }
}
