/*
 * Turns each debug action into a change of global AdConfig state. DEBUG and MOCK actions set
 * logEnabled and autoLoad directly, and STAGING actions go through DebugManager.setStagingMode.
 * Any other action, AD_CONFIG included, is ignored.
 */
package com.xiaomi.ad.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.util.AdLog;

class DebugReceiver extends BroadcastReceiver {
    final DebugManager manager;

    DebugReceiver(DebugManager instance) {
        manager = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            AdLog.debug("Debugger", "action = " + action);
            if ("com.xiaomi.ad.intent.DEBUG_ON".equals(action)) {
                AdConfig.logEnabled = true;
                AdLog.enableVerboseLogging();
            } else if ("com.xiaomi.ad.intent.DEBUG_OFF".equals(action)) {
                // Only clears the flag; the verbose logging switched on by DEBUG_ON is not reset
                // here.
                AdConfig.logEnabled = false;
            } else if ("com.xiaomi.ad.intent.STAGING_ON".equals(action)) {
                manager.setStagingMode(true);
            } else if ("com.xiaomi.ad.intent.STAGING_OFF".equals(action)) {
                manager.setStagingMode(false);
            } else if ("com.xiaomi.ad.intent.MOCK_ON".equals(action)) {
                AdConfig.autoLoad = true;
            } else if ("com.xiaomi.ad.intent.MOCK_OFF".equals(action)) {
                AdConfig.autoLoad = false;
            }
        }
    }
}
