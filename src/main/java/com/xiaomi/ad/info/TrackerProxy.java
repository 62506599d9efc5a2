/*
 * Eagerly created singleton that forwards tracking calls by reflection to a TrackerImpl class
 * found by name. Each call resolves the class, its getInstance() result and the target method
 * again, with nothing cached. Any failure is logged rather than thrown.
 */
package com.xiaomi.ad.info;

import android.content.Context;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.module.ModuleManager;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.util.StringUtils;

import java.lang.reflect.Method;

public class TrackerProxy {
    private static final TrackerProxy instance = new TrackerProxy();

    public static TrackerProxy getInstance() {
        return instance;
    }

    private TrackerProxy() {
    }

    /**
     * In debug mode the class comes from the AdServer module's class loader; otherwise
     * Class.forName resolves it through this class's own loader. A null module here throws
     * NullPointerException, which the callers' catch blocks also handle.
     */
    private Class<?> findTrackerClass(Context context) throws ClassNotFoundException {
        return AdConfig.debugMode ?
                ModuleManager.getInstance(context)
                        .loadModule(new ModuleManager.ModuleConfig("AdServer"))
                        .getClassLoader()
                        .loadClass("com.xiaomi.ad.server.TrackerImpl") :
                Class.forName("com.xiaomi.ad.server.TrackerImpl");
    }

    public void trackEvent(Context context, String event) {
        try {
            Class<?> trackerClass = findTrackerClass(context);

            Method getInstance = trackerClass.getMethod("getInstance");
            Object tracker = getInstance.invoke(null);

            Method trackEvent = trackerClass.getMethod("trackEvent", new Class<?>[]{Context.class, String.class});
            trackEvent.invoke(tracker, context, event);

        } catch (Exception e) {
            AdLog.error("Tracker", "trackEvent", e);
        }
    }

    /**
     * Catches Throwable rather than Exception, so even errors raised while forwarding stay inside
     * this method.
     */
    public void trackException(Context context, String tag, String message, Throwable exception) {
        try {
            Class<?> trackerClass = findTrackerClass(context);

            Method getInstance = trackerClass.getMethod("getInstance");
            Object tracker = getInstance.invoke(null);

            Method trackException = trackerClass.getMethod(
                    "trackException",
                    new Class<?>[]{Context.class, String.class, String.class, Throwable.class}
            );
            trackException.invoke(tracker, context, tag, message, exception);

        } catch (Throwable e) {
            // The log text includes the original exception's stack trace, so that trace is not
            // lost when forwarding fails.
            AdLog.error(
                    "Tracker",
                    String.format("trackException exception, tag: %s, message: %s, exception: %s", tag, message,
                            StringUtils.stackTraceToString(exception)),
                    e
            );
        }
    }

}
