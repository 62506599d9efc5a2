// Stand-in for the ad server module's AdServer: answers ad requests locally.
package com.xiaomi.ad.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.ui.AdViewFactory;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {

    private static final String TAG = "AdServer";

    /**
     * How long an answered ad stays valid, in milliseconds (half an hour).
     */
    private static final long VALID_PERIOD = 30 * 60 * 1000L;

    private static final AtomicLong lastId = new AtomicLong();

    private static AdServer instance;

    private AdServer() {
    }

    public static synchronized AdServer getInstance(Context context) {
        if (instance == null) {
            instance = new AdServer();
        }
        return instance;
    }

    /**
     * Answers the request JSON (keys "pos", "adType", "adCount") with status 1 when the position
     * is empty, else status 0 and adCount ads for that position, each with a fresh id.
     */
    public String getAd(String requestJson) throws JSONException {
        JSONObject request = new JSONObject(requestJson);
        String positionId = request.optString("pos");
        JSONObject response = new JSONObject();
        if (TextUtils.isEmpty(positionId)) {
            response.put("status", 1);
        } else {
            int adCount = request.optInt("adCount", 1);
            JSONArray adInfoList = new JSONArray();
            for (int i = 0; i < adCount; i++) {
                adInfoList.put(createAd(positionId).toString());
            }
            JSONObject data = new JSONObject();
            data.put("adType", request.optInt("adType"));
            data.put("adInfoList", adInfoList);
            response.put("status", 0);
            response.put("data", data);
        }
        Log.d(TAG, "getAd " + requestJson + " -> " + response);
        return response.toString();
    }

    private static JSONObject createAd(String positionId) throws JSONException {
        long id = nextId();
        JSONObject value = new JSONObject();
        value.put("id", id);
        value.put("positionId", positionId);
        value.put("validPeriod", VALID_PERIOD);
        value.put("className", AdViewFactory.class.getName());
        JSONObject ad = new JSONObject();
        ad.put("id", id);
        // Every answered ad is a native one (adType 0), the only type AdData parses.
        ad.put("adType", 0);
        ad.put("value", value.toString());
        return ad;
    }

    /**
     * Ids are the current time in milliseconds, moved on by one when two ads fall in the same
     * millisecond, so no two ads share an id.
     */
    private static long nextId() {
        while (true) {
            long last = lastId.get();
            long next = Math.max(last + 1, System.currentTimeMillis());
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
