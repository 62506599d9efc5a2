/*
 * Base type for ad records built from server JSON: the whole input is kept as text, and parse
 * recognises only the native ad type.
 */
package com.xiaomi.ad.config.model;

import com.xiaomi.ad.util.AdLog;

import org.json.JSONObject;

public abstract class AdData {

    protected long id;

    private String value;

    private AdType adType;

    /**
     * Keeps the full input JSON as value; adType is set only when the object is an
     * ActivityRequest, so other subclasses serialize without it.
     */
    protected AdData(JSONObject adJson) {
        this.value = adJson.toString();
        if (this instanceof ActivityRequest) {
            this.adType = AdType.AD_NATIVE;
        }
    }

    /**
     * Reads adType, where a missing key counts as 0, the native code, and parses the string under
     * "value" as JSON into an ActivityRequest. Any other type, or any parse error, yields null.
     */
    public static AdData parse(JSONObject adJson) {
        try {
            int adType = adJson.optInt("adType");
            String value = adJson.optString("value");
            if (AdType.AD_NATIVE.getCode() == adType) {
                return ActivityRequest.fromJson(new JSONObject(value)).withAdJson(adJson);
            }
        } catch (Exception e) {
            AdLog.debug("Ad", "parseJson", e);
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("value", value);
            if (adType != null) {
                jsonObject.put("adType", adType.getCode());
            }
        } catch (Exception e) {
            AdLog.debug("Ad", "toJson", e);
        }
        return jsonObject;
    }

}
