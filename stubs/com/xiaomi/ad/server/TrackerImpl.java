// Stand-in for the ad server module's TrackerImpl: logs the tracked events and exceptions.
package com.xiaomi.ad.server;

import android.content.Context;
import android.util.Log;

public class TrackerImpl {

    private static final String TAG = "TrackerImpl";

    private static final TrackerImpl instance = new TrackerImpl();

    private TrackerImpl() {
    }

    public static TrackerImpl getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String event) {
        Log.i(TAG, "trackEvent " + event);
    }

    public void trackException(Context context, String tag, String message, Throwable exception) {
        Log.w(TAG, "trackException " + tag + ": " + message, exception);
    }
}
