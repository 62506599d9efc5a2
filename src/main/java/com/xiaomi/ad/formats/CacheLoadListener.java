/*
 * Wraps a caller's listener during AdCache.loadAd. Loaded ads are put in the store under the
 * position id before the caller gets them, while errors pass straight through with nothing stored.
 */
package com.xiaomi.ad.formats;

import com.xiaomi.ad.NativeAdLoader;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

import java.util.List;

class CacheLoadListener implements NativeAdLoader.NativeAdListener {
	final NativeAdLoader.NativeAdListener listener;
	final String positionId;
	final AdCache cache;
	
	CacheLoadListener(AdCache cache, NativeAdLoader.NativeAdListener listener, String positionId) {
		this.cache = cache;
		this.listener = listener;
		this.positionId = positionId;
	}
	
	@Override
	public void onError(ErrorCode errorCode) {
		listener.onError(errorCode);
	}
	
	@Override
	public void onAdLoaded(List<ActivityRequest> infos) {
		AdLog.debug(AdCache.TAG, "onAdInfoRequestFinish in");
		// Stored before the caller is told, so an isCached check made from inside its callback
		// already sees these entries.
		cache.store.putCachedAdInfo(positionId, infos);
		listener.onAdLoaded(infos);
	}
}
