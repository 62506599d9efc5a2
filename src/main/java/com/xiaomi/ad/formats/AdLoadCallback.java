/*
 * Adapts native ad results for a loader's listener by turning each loaded ad into an entry of its
 * id and position id; errors are passed straight through.
 */
package com.xiaomi.ad.formats;

import com.xiaomi.ad.AdEntry;
import com.xiaomi.ad.AdLoadListener;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.NativeAdLoader.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

class AdLoadCallback implements NativeAdListener {
    final int count;
    final AdLoadListener listener;
    final String positionId;

    /**
     * The position id is copied here, so a later requestAd on the same loader does not change
     * which position these results are tagged with.
     */
    AdLoadCallback(AdLoader adLoader, AdLoadListener listener, int count) {
        this.positionId = adLoader.positionId;
        this.listener = listener;
        this.count = count;
    }

    @Override public void onError(ErrorCode errorCode) {
        listener.onError(errorCode);
    }

    @Override public void onAdLoaded(List<ActivityRequest> adInfoList) {
        List<AdEntry> nativeAds = new ArrayList<AdEntry>();
        if (adInfoList.size() < count) {
            AdLog.debug(AdLoader.TAG, "adList size is " + adInfoList.size() + ", but less than request count : " + count);
        }
        // At most count entries are reported, and a shortfall is only logged: with 2 ads for a
        // count of 3, the listener gets 2.
        int loop = Math.min(adInfoList.size(), count);
        for (int i = 0; i < loop; i++) {
            ActivityRequest adInfo = adInfoList.get(i);
            
            // The position id is the one of the request that this result answers.
            nativeAds.add(new AdEntry(adInfo.getId(), positionId));
            
        }
        listener.onAdLoaded(nativeAds);
    }
}
