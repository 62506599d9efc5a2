/*
 * Background body of an AdConnection: gets the AdServerLoader singleton for the connection's
 * context, fetches the ad for the connection's request and hands the result back to the
 * connection.
 */
package com.xiaomi.ad.connection;

import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

class AdTask implements Runnable {
    final AdConnection connection;

    AdTask(AdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            AdLog.debug("Connection", "onAdTask");
            AdServerLoader loader = AdServerLoader.getInstance(connection.context);
            if (loader != null) {
                connection.handleAdResponse(loader.getAd(connection.request));
            } else {
                connection.notifyError(ErrorCode.ERROR_SDK_NOT_READY);
            }
        } catch (Exception e) {
            AdLog.error("Connection", "AdTask error", e);
            e.printStackTrace();
            connection.notifyError(ErrorCode.ERROR_UNKNOWN);
        }
    }
}
