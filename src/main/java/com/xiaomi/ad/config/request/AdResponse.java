/*
 * Wraps a response's status and data. status defaults to 0, which isSuccess treats as success, so
 * a null JSON or one without "status" counts as successful.
 */
package com.xiaomi.ad.config.request;

import com.xiaomi.ad.config.model.AdIntent;

import org.json.JSONObject;

public class AdResponse {

    public int status;
    public AdIntent data;

    public AdResponse() {
        status = 0;
    }

    /**
     * data stays null for null input and becomes an empty AdIntent when the "data" object is
     * missing.
     */
    public AdResponse(JSONObject json) {
        status = 0;
        if (json != null) {
            try {
                status = json.optInt("status", 0);
                data = AdIntent.fromJson(json.optJSONObject("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSuccess() {
        return this.status == 0;
    }
}
