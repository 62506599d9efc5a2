/*
 * Holds process-wide SDK settings as static fields, with every flag off and maxRetry at -1 until
 * changed. getAppContext returns null until init runs; init takes the context from AppContext,
 * records the debug flag and app key, and registers the debug manager with that context.
 */
package com.xiaomi.ad.config;

import android.content.Context;

import com.xiaomi.ad.info.DebugManager;

public class AdConfig {
    public static boolean testMode;
    public static boolean logEnabled;
    public static boolean autoLoad;
    public static boolean debugMode;
    public static String appKey;
    public static int maxRetry;

    static {
        testMode = false;
        logEnabled = false;
        autoLoad = false;
        debugMode = false;
        maxRetry = -1;
    }

    private static Context appContext = null;

    /**
     * testMode chooses between the test and the production upgrade endpoint.
     */
    public static String getUpgradeUrl() {
        return AdConfig.testMode ? "https://test.sdk-host.example/brand/sdkupgradenew" : "https://api.sdk-host.example/brand/sdkupgradenew";
    }

    public static void init(boolean isDebug, String key) {
        appContext = AppContext.getContext();
        AdConfig.debugMode = isDebug;
        AdConfig.appKey = key;
        DebugManager.getInstance(appContext).register();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
