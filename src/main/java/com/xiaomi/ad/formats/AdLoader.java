/*
 * Lets an app request standard newsfeed ads for a position and then build views for them.
 * requestAd answers from the cache when it holds enough ads, or else starts a network load whose
 * results arrive through AdLoadCallback. buildView later looks the chosen ad up in the cache and
 * hands it to a new AdView. Both use positionId, which only requestAd sets, so buildView works on
 * the position of the latest request and passes null if none was made.
 */
package com.xiaomi.ad.formats;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.AdEntry;
import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdLoadListener;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.util.AdLog;

import java.util.List;

import org.json.JSONObject;

public class AdLoader {
    public static final String TAG = AdLoader.class.getSimpleName();

    /**
     * Package-visible so AdLoadCallback can copy it when it is created.
     */
    String positionId;

    private Context context;
    private AdCache cache;

    public AdLoader(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Illegal Argument : context is null");
        }
        this.context = context;
        this.cache = AdCache.getInstance(context);
    }

    final void onAdEvent(AdEvent adEvent) {
    }

    /**
     * Anything thrown while building, such as by the AdView or the JSON extra, is only logged, and
     * the callback is not told.
     */
    public void buildView(AdEntry adEntry, int containerWidth, AdEventListener callback) {
        try {
            AdView adView = new AdView(context, AdType.AD_STANDARD_NEWSFEED);
            adView.setAdListener(new AdViewCallback(this, adView, callback));
            // The entry's ad id is passed as the lookup key. Null means the ad is no longer
            // cached or has expired, and the caller hears ERROR_NO_AD.
            ActivityRequest adInfo = cache.getAd(positionId, adEntry.getAdId());
            if (adInfo == null) {
                AdLog.debug(TAG,"Your ad " + adEntry.getAdId() + " out of validity, you need to remove the useless response and requestAd to get new ad");
                callback.onError(ErrorCode.ERROR_NO_AD);
            } else {
                AdLog.debug(TAG, "Your ad " + adEntry.getAdId() + "is available");

                JSONObject extra = new JSONObject();
                extra.put("containerWidth", containerWidth);
                adView.loadAd(adInfo, extra);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "buildView e : ", e);
        }
    }

    /**
     * An empty position id or a null listener throws IllegalArgumentException before anything is
     * recorded. Only an upper bound is checked on count, so 0 or a negative count passes. Any
     * exception in the body, including the checked one for too many ads, reaches the caller
     * unchanged through sneakyThrow.
     */
    public void requestAd(String positionId, int count, AdLoadListener listener) {
        if (TextUtils.isEmpty(positionId)) {
            throw new IllegalArgumentException("Illegal Argument : positionId is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Illegal Argument : listener is null");
        }
        try {
            // Counts above 10 are rejected, so the largest accepted count is 10.
            if (count > 10) {
                throw new Exception("the num of request should not exceed 10!");
            }

            this.positionId = positionId;
            // When fewer than count ads are cached, a live load starts with orientation 0 and the
            // default timeout; otherwise the cached entries are reported at once, on the calling
            // thread.
            if (!cache.isCached(positionId, count)) {
                AdLog.debug(TAG, "real time request");
                cache.loadAd(positionId, AdType.AD_STANDARD_NEWSFEED, count, 0, AdRequest.DEFAULT_TIMEOUT, new AdLoadCallback(this, listener, count));
            } else {
                AdLog.debug(TAG, "cache request");
                List<AdEntry> adEntries = cache.getCachedAds(positionId, count);
                if (adEntries != null) {
                    listener.onAdLoaded(adEntries);
                } else {
                    AdLog.debug(TAG, "cache is valid but can't enough adInfos?");
                    listener.onError(ErrorCode.ERROR_NO_AD);
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
