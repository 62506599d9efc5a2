/*
 * Runs one ad request and reports the outcome through an AdResponseCallback. execute() hands an
 * AdTask bound to this connection to the shared AdExecutors executor. The task fetches a response
 * through AdServerLoader and passes it to handleAdResponse, which chooses the notify method.
 */
package com.xiaomi.ad.connection;

import android.content.Context;

import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.config.request.AdResponse;
import com.xiaomi.ad.util.AdExecutors;
import com.xiaomi.ad.util.AdLog;

public class AdConnection {

    AdRequest request;
    private AdResponseCallback callback;
    /**
     * One task per connection, so calling execute() twice queues the same request twice.
     */
    private Runnable task = new AdTask(this);
    Context context;

    public AdConnection(Context context, AdRequest request, AdResponseCallback callback) {
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Success needs a non-null result with data and isSuccess(). A non-null result that fails that
     * test reports its status through ErrorCode.fromCode, and a null result reports ERROR_UNKNOWN.
     */
    void handleAdResponse(AdResponse result) {
        AdLog.debug("Connection", "handleAdResponse ");
        if (result != null && result.data != null && result.isSuccess()) {
            notifySuccess(result.data.toJson().toString());
        } else if (result != null) {
            notifyError(ErrorCode.fromCode(result.status));
        } else {
            notifyError(ErrorCode.ERROR_UNKNOWN);
        }
    }

    void notifyError(ErrorCode errorCode) {
        if (callback != null) {
            callback.onError(errorCode);
        }
    }

    private void notifySuccess(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void execute() {
        AdExecutors.executor.execute(task);
    }

}
