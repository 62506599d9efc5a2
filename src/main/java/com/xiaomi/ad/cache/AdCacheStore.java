/*
 * Keeps ads in memory per position id, each stamped with the time it was stored, and hands them
 * out through one shared instance. Writers append to a per-position list capped at 50 entries.
 * Readers first drop expired or broken entries across every position, then check the count, take
 * one ad by id, or take a run of ads from the front; getAdItems instead peeks at the front without
 * evicting. Each public instance method is synchronized on the instance, so an eviction and the
 * read that follows it happen as one step.
 */
package com.xiaomi.ad.cache;

import android.text.TextUtils;

import com.xiaomi.ad.AdEntry;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.util.AdLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheStore {
    private static AdCacheStore instance;

    private static final String TAG = AdCacheStore.class.getSimpleName();

    /**
     * Maps a position id to its entries, oldest first, since new entries are always appended.
     */
    private ConcurrentHashMap<String, CappedList<CacheEntry>> cache = new ConcurrentHashMap<String, CappedList<CacheEntry>>();

    private AdCacheStore() {
    }

    public static synchronized AdCacheStore getInstance() {
        if (instance == null) {
            instance = new AdCacheStore();
        }
        return instance;
    }

    /**
     * An entry is expired once the milliseconds since it was stored reach the ad's valid period; a
     * valid period of 0 or less makes it expired at once.
     */
    private boolean isExpired(CacheEntry cacheEntry) {
        long age = System.currentTimeMillis() - cacheEntry.cachedAt;
        return age >= cacheEntry.adInfo.getValidPeriod();
    }

    /**
     * Walks every position and removes null entries, entries without an ad, and expired ones,
     * using the iterators' remove so the walk can go on. A position whose list becomes empty is
     * kept; only a position with an empty key or no list is dropped.
     */
    private void evictExpired() {
        Iterator<String> iterator = cache.keySet().iterator();
        while (iterator != null && iterator.hasNext()) {
            String key = iterator.next();
            if (!TextUtils.isEmpty(key) && null != cache.get(key)) {
                Iterator<CacheEntry> iteratorBody = cache.get(key).iterator();
                while (iteratorBody != null && iteratorBody.hasNext()) {
                    CacheEntry cacheEntry = iteratorBody.next();
                    if (null == cacheEntry || null == cacheEntry.adInfo || isExpired(cacheEntry))
                        iteratorBody.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first entry whose ad id matches and removes it, or null when the position is
     * unknown, nothing matches, or an error was logged.
     */
    public synchronized ActivityRequest getCachedAdInfo(String positionId, long adId) {
        try {
            evictExpired();

            if (null != cache.get(positionId)) {
                List<CacheEntry> list = cache.get(positionId);
                for (int i = 0; i < list.size(); i++) {
                    // Entries are matched by ad id. A match is removed, so each ad can be taken only
                    // once.
                    if (list.get(i).adInfo.getId() == adId) {
                        CacheEntry entryRemoved = list.remove(i);
                        return entryRemoved.adInfo;
                    }
                }
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getCachedAdInfo e : ", e);
        }

        return null;
    }

    /**
     * Stores each ad with the current time; an empty position id and null or empty input are
     * ignored. The capped list throws once full, and the catch only logs it: with 48 entries
     * cached and 5 added, the first 2 are kept, the other 3 are lost and the debug line is
     * skipped.
     */
    public synchronized void putCachedAdInfo(String positionId, List<ActivityRequest> adInfos) {
        try {
            if (!TextUtils.isEmpty(positionId) && adInfos != null && adInfos.size() != 0) {
                if (null == cache.get(positionId)) {
                    cache.put(positionId, new CappedList<CacheEntry>(50));
                }
                for (int i = 0; i < adInfos.size(); i++) {
                    CacheEntry cacheEntry = new CacheEntry(adInfos.get(i), System.currentTimeMillis());
                    cache.get(positionId).add(cacheEntry);
                }
                // Logs the oldest entry of the position, not necessarily one just added.
                AdLog.debug(TAG, "putCachedAdInfo finish " + cache.get(positionId).get(0).adInfo);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "putCachedAdInfo e : ", e);
        }

    }

    /**
     * True when, after eviction, the position holds at least num entries; an unknown position
     * gives false even for num 0.
     */
    public synchronized boolean hasValidCache(String positionId, int num) {
        try {
            evictExpired();
            if (null != cache.get(positionId) && cache.get(positionId).size() >= num) {
                return true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "containValidCache e : ", e);
        }

        return false;
    }

    /**
     * Returns an entry for each of the first num cached ads. Unlike the other reads, it neither
     * evicts expired entries nor removes anything.
     */
    public synchronized List<AdEntry> getAdItems(String positionId, int num) {
        try {
            List<AdEntry> adItems = new ArrayList<AdEntry>();
            if (null != cache.get(positionId) && cache.get(positionId).size() >= num) {
                for (int i = 0; i < num; i++) {
                    ActivityRequest adInfo = cache.get(positionId).get(i).adInfo;
                    
                    adItems.add(new AdEntry(adInfo.getId(), positionId));
                    
                }
                return adItems;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getCachedAdInfoIndex e : ", e);
        }
        return null;
    }

    /**
     * Removes and returns the first num ads after eviction, oldest first, or null when fewer are
     * cached, in which case nothing is removed. Taking index 0 each time makes the result follow
     * the order of storage.
     */
    public synchronized List<ActivityRequest> takeCachedAdInfos(String positionId, int num) {
        try {
            evictExpired();

            if (null != cache.get(positionId) && cache.get(positionId).size() >= num) {
                List<ActivityRequest> list = new ArrayList<ActivityRequest>();
                for (int i = 0; i < num; i++) {
                    CacheEntry entryRemoved = cache.get(positionId).remove(0);
                    list.add(entryRemoved.adInfo);
                }
                return list;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "getCachedAdInfos e : ", e);
        }

        return null;
    }

    /**
     * Pairs an ad with the time, in milliseconds, at which it was stored.
     */
    class CacheEntry {
        public ActivityRequest adInfo;
        public long cachedAt;

        public CacheEntry(ActivityRequest adInfo, long cachedAt) {
            this.adInfo = adInfo;
            this.cachedAt = cachedAt;
        }
    }

    /**
     * An ArrayList that refuses growth past a fixed size by throwing
     * ArrayIndexOutOfBoundsException before anything is added; only add(E) and addAll(Collection)
     * are checked.
     */
    class CappedList<E> extends ArrayList<E> {
        private int capacity;

        public CappedList(int capacity) {
            this.capacity = capacity;
        }

        private void checkCapacity(int numberOfAddedElements) {
            if (this.size() + numberOfAddedElements > capacity) {
                throw new ArrayIndexOutOfBoundsException("max size is " + capacity + "!");
            }
        }

        @Override
        public boolean add(E e) {
            checkCapacity(1);
            return super.add(e);
        }

        @Override
        public boolean addAll(Collection<? extends E> collection) {
            checkCapacity(collection.size());
            return super.addAll(collection);
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }

}
