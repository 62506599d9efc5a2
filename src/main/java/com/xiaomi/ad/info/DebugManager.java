/*
 * Singleton that listens for debug broadcasts. register() attaches one DebugReceiver to the
 * application context for seven debug actions, and the receiver calls back into setStagingMode for
 * the staging actions.
 */
package com.xiaomi.ad.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.util.ContextHolder;

public class DebugManager {
    private static DebugManager instance;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Makes register() a one-time operation; nothing in this class clears the flag.
     */
    private boolean registered = false;

    public static synchronized DebugManager getInstance(Context contextArg) {
        if (instance == null) {
            instance = new DebugManager(contextArg);
        }

        return instance;
    }

    private DebugManager(Context contextArg) {
        receiver = new DebugReceiver(this);
        context = ContextHolder.getAppContext(contextArg);
    }

    /**
     * Sets the global AdConfig.testMode, then broadcasts the matching STAGING_ON or STAGING_OFF
     * action in the analytics namespace without a receiver permission.
     */
    void setStagingMode(boolean isStaging) {
        AdConfig.testMode = isStaging;
        if (AdConfig.testMode) {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.analytics.intent.STAGING_ON");
            context.sendBroadcast(intent);

        } else {
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.analytics.intent.STAGING_OFF");
            context.sendBroadcast(intent);
        }
    }

    public void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.xiaomi.ad.intent.DEBUG_ON");
            intentFilter.addAction("com.xiaomi.ad.intent.DEBUG_OFF");
            intentFilter.addAction("com.xiaomi.ad.intent.STAGING_ON");
            intentFilter.addAction("com.xiaomi.ad.intent.STAGING_OFF");
            intentFilter.addAction("com.xiaomi.ad.intent.AD_CONFIG");
            intentFilter.addAction("com.xiaomi.ad.intent.MOCK_ON");
            intentFilter.addAction("com.xiaomi.ad.intent.MOCK_OFF");
            // Only senders holding this app's signature permission reach the receiver.
            context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".permission.AD_DEBUG", null);
            registered = true;
        }
    }

}
