/*
 * Process-wide bridge to a separately loaded module named "AdServer", obtained through
 * ModuleManager. Every plugin class is reached by name through that module's class loader and
 * called by reflection. pluginHolder and adServer are shared state set by loadServer. getAd,
 * registerEvent and unregisterEvent retry the load first when either is missing, while the view
 * methods use pluginHolder as it stands. The ad, view and event methods catch their own failures,
 * log them and return null, false or nothing rather than throwing.
 */
package com.xiaomi.ad.connection;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.config.request.AdResponse;
import com.xiaomi.ad.module.LoadedModule;
import com.xiaomi.ad.module.ModuleManager;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.core.info.util.DeviceInfo;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class AdServerLoader {

    private static final String TAG = AdServerLoader.class.getSimpleName();
    private Context context;
    private LoadedModule pluginHolder;
    private Object adServer;

    private static volatile AdServerLoader instance;

    /**
     * Synchronized so racing first calls build a single loader. Only the first caller's context is
     * kept, and later arguments are ignored.
     */
    public static synchronized AdServerLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdServerLoader(context);
        }
        return instance;
    }

    private AdServerLoader(Context context) {
        this.context = DeviceInfo.getAppContext(context);
        ensureServerLoaded();
    }

    /**
     * Loads again whenever the module holder or the server object is missing, so a load that
     * failed at construction can succeed on a later call.
     */
    private void ensureServerLoaded() {
        if (pluginHolder == null || adServer == null) {
            loadServer();
        }
    }

    private void loadServer() {

        try {
            // If the module or its class loader comes back null, adServer stays null and the next
            // ensureServerLoaded call tries again.
            pluginHolder = ModuleManager.getInstance(context).loadModule(new ModuleManager.ModuleConfig("AdServer"));
            if (pluginHolder != null && pluginHolder.getClassLoader() != null) {
                // load AdServer class
                Class<?> adSrv = pluginHolder.getClassLoader()
                        .loadClass("com.xiaomi.ad.server.AdServer");

                // get singleton instance
                Method m = adSrv.getMethod("getInstance", new Class[]{Context.class});
                // getInstance is static, so the target passed to invoke is null.
                adServer = m.invoke(null, new Object[]{context});
            }
        } catch (Exception e) {
            // A failure after pluginHolder is assigned leaves it set while adServer is still null.
            // ensureServerLoaded treats that state as not loaded and retries.
            AdLog.error(TAG, "init", e);
        }
    }


    /**
     * Calls the plugin's static AdViewFactory.createAdView(Context, int, String, JSONObject, int),
     * passing the ad type's numeric code. There is no load retry here: if the module never loaded,
     * the resulting NullPointerException is caught and null is returned.
     */
    public View createAdView(AdType adtype, String adPosition, JSONObject extra,
                             int uiLayout) {
        View adView = null;
        try {
            // load AdViewFactory class
            Class<?> adViewFactory = pluginHolder.getClassLoader()
                    .loadClass("com.xiaomi.ad.ui.AdViewFactory");
            Method m = adViewFactory.getMethod("createAdView",
                    new Class[]{Context.class, int.class, String.class,
                            JSONObject.class, int.class});
            adView = (View) m.invoke(null, new Object[]{context,
                    adtype.getCode(), adPosition, extra, uiLayout});
        } catch (Exception e) {
            AdLog.error(TAG, "createAdView", e);
        }
        return adView;
    }

    /**
     * Follows the same reflective path as createAdView but calls createActivityView. appType is
     * passed as the first int and the request's class name as the String argument; any failure
     * returns null.
     */
    public View createActivityView(ActivityRequest adRequest, int appType,
                                   JSONObject extra, int uiLayout) {
        View adView = null;
        try {
            String clazz = adRequest.getClassName();

            // load AdViewFactory class
            Class<?> adViewFactory = pluginHolder.getClassLoader()
                    .loadClass("com.xiaomi.ad.ui.AdViewFactory");
            Method m = adViewFactory.getMethod("createActivityView",
                    new Class[]{Context.class, int.class, String.class,
                            JSONObject.class, int.class});
            adView = (View) m.invoke(null, context, appType, clazz, extra,
                    uiLayout);
        } catch (Exception e) {
            AdLog.error(TAG, "createAdView", e);
        }

        return adView;
    }

    /**
     * Round-trips the request as JSON text: toJsonString() goes into AdServer.getAd(String), and
     * the returned string is parsed and wrapped in an AdResponse. Returns null when no module is
     * loaded or when lookup, invocation or parsing fails. Because Throwable is caught, errors end
     * here as well as exceptions.
     */
    public AdResponse getAd(final AdRequest request) {
        AdResponse adResponse = null;
        try {

            AdLog.debug(TAG, "getAd ");
            ensureServerLoaded();

            if (pluginHolder == null) {
                AdLog.debug(TAG, "no ad server.");
            } else {
                // load method and param
                Class<?> adSrv = pluginHolder.getClassLoader()
                        .loadClass("com.xiaomi.ad.server.AdServer");
                // getDeclaredMethod finds getAd only if AdServer declares it itself, not if it
                // only inherits it.
                Method m = adSrv.getDeclaredMethod("getAd", String.class);

                // do invoke
                String rs = (String) m.invoke(adServer,
                        request.toJsonString());
                AdLog.debug(TAG, "getAd " + rs);
                adResponse = new AdResponse(new JSONObject(rs));
            }
        } catch (Throwable e) {
            AdLog.error(TAG, "getAd", e);
        }
        return adResponse;
    }

    /**
     * Resolves EventBus through the module's class loader, calls getDefault() on it, then calls
     * unregister(Object) on that instance.
     */
    public void unregisterEvent(Object subscriber) {
        try {
            AdLog.debug(TAG, "unregisterEvent");
            ensureServerLoaded();

            if (pluginHolder == null) {
                AdLog.debug(TAG, "no ad server.");
            } else {
                // Usage: EventBus.getDefault().unregister(subscriber);
                Object eventBus = pluginHolder.getClassLoader()
                        .loadClass("com.xiaomi.ad.event.EventBus")
                        .getMethod("getDefault").invoke(null);
                pluginHolder.getClassLoader().loadClass("com.xiaomi.ad.event.EventBus")
                        .getMethod("unregister", new Class[]{Object.class})
                        .invoke(eventBus, subscriber);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "unregisterEvent", e);
        }
    }

    /**
     * Mirror of unregisterEvent: calls register(Object, Class) on the module's default EventBus
     * with the subscriber and the given class.
     */
    public void registerEvent(Object subscriber, Class<?> clazz) {
        try {
            AdLog.debug(TAG, "registerEvent");
            ensureServerLoaded();

            if (pluginHolder == null) {
                AdLog.debug(TAG, "no ad server.");
            } else {
                // Usage: EventBus.getDefault().register(subscriber,
                // clazz)
                Object eventBus = pluginHolder.getClassLoader()
                        .loadClass("com.xiaomi.ad.event.EventBus")
                        .getMethod("getDefault").invoke(null);
                pluginHolder.getClassLoader()
                        .loadClass("com.xiaomi.ad.event.EventBus")
                        .getMethod(
                                "register",
                                new Class[]{Object.class, Class.class})
                        .invoke(eventBus, subscriber, clazz);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "registerEvent", e);
        }
    }

    /**
     * Asks the plugin's static AdViewFactory.getViewAvailability(View). Any failure yields false,
     * including a missing module or a null result that cannot be unboxed.
     */
    public boolean isViewAvailable(View adView) {
        boolean rs = false;
        try {
            // load AdViewFactory class
            Class<?> adViewFactory = pluginHolder.getClassLoader()
                    .loadClass("com.xiaomi.ad.ui.AdViewFactory");
            Method m = adViewFactory.getMethod("getViewAvailability",
                    new Class[]{View.class});
            rs = (Boolean) m.invoke(null, new Object[]{adView});
        } catch (Exception e) {
            AdLog.error(TAG, "getViewAvailability e : ", e);
        }
        return rs;
    }

}
