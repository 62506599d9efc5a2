/*
 * Holds an ad type code and a list of ad strings read from a response. fromJson never returns
 * null: when the JSON is null or its type code is unknown it falls back to an empty instance with
 * code 0 and a null list. toJson writes the code and the list back, always with an adInfoList
 * array.
 */
package com.xiaomi.ad.config.model;

import android.text.TextUtils;

import com.xiaomi.ad.util.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdIntent {

    public int adType;
    public List<String> adInfoList;

    public AdIntent() {
    }

    private AdIntent(AdType adType, JSONObject adObject) {
        this.adType = adType.getCode();
        parseNativeJson(adObject);
    }

    public static AdIntent create(AdType adType, JSONObject adObject) {
        return new AdIntent(adType, adObject);
    }

    /**
     * A missing adType reads as 0, the native code. AdType.fromCode throws for an unknown code,
     * and the catch turns that into the empty fallback.
     */
    public static AdIntent fromJson(JSONObject json) {
        if (json != null) {
            try {
                int adType = json.optInt("adType");
                return AdIntent.create(AdType.fromCode(adType), json);
            } catch (Exception e) {
                AdLog.error("AdIntent", "fromJson", e);
            }
        }

        return new AdIntent();
    }

    /**
     * Parse errors are logged, not thrown, so the object keeps whatever was read before the
     * failure.
     */
    private void parseNativeJson(JSONObject json) {
        try {
            parseAdInfoList(json);
        } catch (Exception e) {
            AdLog.error("AdIntent", "parseNativeJson", e);
        }

    }

    /**
     * The list stays null when the key is absent and becomes an empty list when the array is
     * empty.
     */
    private void parseAdInfoList(JSONObject json) throws JSONException {
        JSONArray infoArray = json.optJSONArray("adInfoList");
        if (infoArray != null) {
            int size = infoArray.length();
            adInfoList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                String adInfo = infoArray.getString(i);
                if (adInfo != null) {
                    adInfoList.add(adInfo);
                }
            }
        }
    }

    /**
     * Null and empty strings are skipped, and a null list is written as an empty array.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray adInfoListArray = new JSONArray();

            if (adInfoList != null) {
                for (int i = 0, size = adInfoList.size(); i < size; i++) {
                    if (!TextUtils.isEmpty(adInfoList.get(i))) {
                        adInfoListArray.put(adInfoList.get(i));
                    }
                }
            }

            json.put("adType", adType);
            json.put("adInfoList", adInfoListArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
