/*
 * Describes one ad event as an integer type plus an optional ad, and turns it into JSON or a
 * readable name. getTypeName and toString both go through typeName.
 */
package com.xiaomi.ad.config.model;

import com.xiaomi.ad.util.AdLog;

import org.json.JSONObject;

public class AdEvent {
    public int type;

    public AdData adInfo;

    public AdEvent(int type, AdData adInfo) {
        this.type = type;
        this.adInfo = adInfo;
    }

    /**
     * The type is always written; the adInfo key is left out when there is no ad.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            if (adInfo != null) {
                jsonObject.put("adInfo", adInfo.toJson());
            }
        } catch (Exception e) {
            AdLog.error("AdEvent", "toJson", e);
        }

        return jsonObject;
    }

    /**
     * Builds a new JSON object on each call, so later changes to type or adInfo show up.
     */
    public String toJsonString() {
        return this.toJson().toString();
    }

    public String getTypeName() {
        return typeName(this.type);
    }

    @Override
    public String toString() {
        return getTypeName();
    }

    /**
     * Codes not listed, such as 5, 11, 13, 14 or any negative one, map to UNKNOWN instead of
     * failing: typeName(12) gives LOAD_FAIL, typeName(5) gives UNKNOWN.
     */
    public static String typeName(int type) {
        String typeName;
        switch (type) {
            case 0:
                typeName = "VIEW";
                break;
            case 1:
                typeName = "CLICK";
                break;
            case 2:
                typeName = "SKIP";
                break;
            case 3:
                typeName = "FINISH";
                break;
            case 4:
                typeName = "INTERRUPT";
                break;
            case 6:
                typeName = "APP_START_DOWNLOAD";
                break;
            case 7:
                typeName = "APP_DOWNLOAD_SUCCESS";
                break;
            case 8:
                typeName = "APP_DOWNLOAD_FAIL";
                break;
            case 9:
                typeName = "APP_INSTALL_START";
                break;
            case 10:
                typeName = "APP_INSTALL_SUCCESS";
                break;
            case 12:
                typeName = "LOAD_FAIL";
                break;
            case 15:
                typeName = "TYPE_APP_INSTALL_FAIL";
                break;
            case 16:
                typeName = "TYPE_APP_LAUNCH_SUCCESS";
                break;
            case 17:
                typeName = "TYPE_APP_LAUNCH_FAIL";
                break;
            case 18:
                typeName = "APP_DOWNLOAD_CANCEL";
                break;
            case 19:
                typeName = "LOAD";
                break;
            default:
                typeName = "UNKNOWN";
        }

        return typeName;
    }
}
