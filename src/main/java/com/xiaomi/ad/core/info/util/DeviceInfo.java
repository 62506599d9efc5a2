/*
 * Reads device facts for the ad code: build and OS version strings, language, region and carrier
 * from system properties, and the Android ID from secure settings. Each method is static and
 * independent of the others, and none caches its result.
 */
package com.xiaomi.ad.core.info.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.xiaomi.ad.util.SystemProperties;

import java.util.Locale;

public class DeviceInfo {

    public static Context getAppContext(final Context context) {
        // Falls back to the given context, which may itself be null, when it has no application
        // context.
        if (null != context && null != context.getApplicationContext()) {
            return context.getApplicationContext();
        }
        return context;
    }

    public static String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSystemLanguage() {
        return SystemProperties.get("persist.sys.language", "");
    }

    public static String getAndroidId(Context context) {
        String id = "";
        try {
            // If the lookup throws, the exception is swallowed and the empty string set above is
            // returned.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // nothing to do
        }
        return id;
    }

    public static String getRegion() {
        // Fallback order is ro.miui.region, then ro.product.locale.region, then the default
        // locale's country; for example, with both properties empty and a default locale of en_US,
        // the result is "US".
        String region = SystemProperties.get("ro.miui.region", "");
        if (TextUtils.isEmpty(region)) {
            region = SystemProperties.get("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getCarrierName() {
        return SystemProperties.get("ro.carrier.name", "");
    }
}
