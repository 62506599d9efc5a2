/*
 * Holds a context set by setContext in a volatile field and returns it through
 * ContextHolder.getContext, which receives the stored value, possibly null, as its argument.
 */
package com.xiaomi.ad.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.util.ContextHolder;

public class AppContext {
    private static volatile Context context;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppContext() {
    }

    public static Context getContext() {
        return ContextHolder.getContext(context);
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

}
