package com.xiaomi.ad.config.model;

import org.json.JSONObject;

/**
 * A native ad: the position it was served for, how long it stays valid (ms) and the class of its
 * view, read from the ad's value JSON.
 */
public class ActivityRequest extends AdData {

    private String positionId;
    private long validPeriod;
    private String className;

    /**
     * Private: instances come only from fromJson.
     */
    private ActivityRequest(JSONObject json) {
        super(json);
        positionId = json.optString("positionId");
        // Missing keys don't throw; a missing validPeriod reads as 0.
        validPeriod = json.optLong("validPeriod");
        className = json.optString("className");
    }

    public static ActivityRequest fromJson(JSONObject json) {
        return new ActivityRequest(json);
    }

    /**
     * Takes the id from the outer ad JSON, the one toJson writes.
     */
    public ActivityRequest withAdJson(JSONObject adJson) {
        // Replaces id, and a missing "id" key gives 0. Returns this so it chains after fromJson.
        id = adJson.optLong("id");
        return this;
    }

    public String getPositionId() {
        return positionId;
    }

    public long getValidPeriod() {
        return validPeriod;
    }

    public String getClassName() {
        return className;
    }
}
