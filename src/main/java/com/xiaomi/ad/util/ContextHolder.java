package com.xiaomi.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.ad.core.info.util.DeviceInfo;

public class ContextHolder {

    /**
     * The application context of the given one; the given context itself when it has none.
     */
    public static Context getContext(Context context) {
        return DeviceInfo.getAppContext(context);
    }

    /**
     * Same result as getContext.
     */
    public static Context getAppContext(Context context) {
        return DeviceInfo.getAppContext(context);
    }

    /**
     * False when there is no active network or it can't be read.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            // Any failure, including a null context or a SecurityException, is logged and reads as
            // not connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (Exception e) {
            AdLog.error("ContextHolder", "isNetworkConnected", e);
        }
        return false;
    }
}
