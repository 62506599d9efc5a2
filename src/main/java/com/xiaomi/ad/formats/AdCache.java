/*
 * Process-wide singleton that serves ads for a position id from AdCacheStore and falls back to a
 * NativeAdLoader request. fetchAd hands cached entries straight to the listener when any exist and
 * otherwise starts a load; loadAd does the same but wraps the listener in CacheLoadListener so
 * loaded results are also put in the store. Empty position ids make the lookups return null or
 * false.
 */
package com.xiaomi.ad.formats;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.AdEntry;
import com.xiaomi.ad.NativeAdLoader;
import com.xiaomi.ad.cache.AdCacheStore;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.util.ContextHolder;

import java.util.List;

class AdCache {
	static final String TAG = AdCache.class.getSimpleName();
	/**
	 * Created on first use with the first caller's context and reused afterwards.
	 */
	private static AdCache instance;
	private Context context;
	AdCacheStore store;
	
	private AdCache(Context context) {
		this.context = ContextHolder.getAppContext(context);
		this.store = AdCacheStore.getInstance();
	}
	
	/**
	 * The application context of the first caller is kept for every later caller.
	 */
	static synchronized AdCache getInstance(Context context) {
		if (instance == null) {
			instance = new AdCache(context);
		}
		return instance;
	}
	
	/**
	 * A hit is delivered synchronously on the caller's thread. A null list, or an exception from
	 * the lookup or from the listener itself, returns false, so the caller starts a network
	 * request.
	 */
	private boolean tryLoadFromCache(String positionId, int maxCount, NativeAdLoader.NativeAdListener listener) {
		try {
			List<ActivityRequest> infos = getAds(positionId, maxCount);
			if (infos != null) {
				listener.onAdLoaded(infos);
				return true;
			}
		} catch (Exception e) {
			AdLog.error(TAG, "requestAdFromCache e : ", e);
		}				
		return false;
	}
	
	public ActivityRequest getAd(String positionId, long adId) {
		if (TextUtils.isEmpty(positionId)) {
			return null;
		}
		return store.getCachedAdInfo(positionId, adId);
	}
	
	public List<ActivityRequest> getAds(String positionId, int maxCount) {
		if (TextUtils.isEmpty(positionId)) {
			return null;
		}
		// An empty id returns null, which tryLoadFromCache treats as a miss.
		return store.takeCachedAdInfos(positionId, maxCount);
	}
		
	/**
	 * cacheCount sizes the cache lookup and is also passed to loadAd, while maxCount goes to
	 * setCount; results loaded here are not stored.
	 */
	public void fetchAd(String positionId, AdType adType, int cacheCount, int maxCount, int timeout, NativeAdLoader.NativeAdListener listener) {
		if (!tryLoadFromCache(positionId, cacheCount, listener))  {			
			new NativeAdLoader(context, adType).setListener(listener).setCount(maxCount).setTimeout(timeout).loadAd(positionId, cacheCount);			
		}
	}
	
	/**
	 * On a hit the caller's listener is used directly; on a miss fetchAd checks the cache once
	 * more, then requests with CacheLoadListener so the results reach the store before the caller.
	 */
	public void loadAd(String positionId, AdType adType, int cacheCount, int maxCount, int timeout, NativeAdLoader.NativeAdListener listener) {
		if (!tryLoadFromCache(positionId, cacheCount, listener))  {			
			// start request
			fetchAd(positionId, adType, cacheCount, maxCount, timeout, new CacheLoadListener(this, listener, positionId));
		}
	}
		
	public boolean isCached(String positionId, int maxCount) {
		if (TextUtils.isEmpty(positionId)) {
			return false;
		}
		return store.hasValidCache(positionId, maxCount);
	}
	
	public List<AdEntry> getCachedAds(String positionId, int maxCount) {
		return store.getAdItems(positionId, maxCount);
	}
	
}
