/*
 * Builds the JSON body of an ad request through chained setters, starting from an unknown type,
 * one ad, orientation 0 and the default timeout.
 */
package com.xiaomi.ad.config.request;

import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.util.TimeConstants;

import org.json.JSONObject;

public class AdRequest {
    /**
     * Ten times TimeConstants.secondMillis.
     */
    public static final int DEFAULT_TIMEOUT = TimeConstants.secondMillis * 10;

    private String positionId;
    private AdType adType = AdType.AD_UNKNOWN;
    private int adCount = 1;
    private int orientation = 0;
    private int timeout = DEFAULT_TIMEOUT;

    public AdRequest setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public AdRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdRequest setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdRequest setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Writes the type code, the position under the key "pos", the count, orientation and timeout.
     * A null position id leaves "pos" out, since put with a null value removes the key.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("adType", adType.getCode());
            json.put("pos", positionId);
            json.put("adCount", adCount);
            json.put("adType", adType.getCode());
            json.put("orientation", orientation);
            json.put("timeout", timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    public final String toJsonString() {
        return toJson().toString();
    }

}
