/*
 * Receives an AdConnection's outcome: either the response data as a JSON string or an error code.
 */
package com.xiaomi.ad.connection;

import com.xiaomi.ad.config.model.ErrorCode;

public interface AdResponseCallback {
    void onSuccess(String result);
    void onError(ErrorCode errorCode);
}
