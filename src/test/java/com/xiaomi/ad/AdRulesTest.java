/*
 * Pins down the rules the ad formats build on. Most cases work on the AdCacheStore singleton, each
 * under its own rule.* position id so other positions' entries don't count. They cover expiry, the
 * 50-entry cap, and the difference between listing, taking and fetching by id. The native loader
 * case checks that results arrive only after the executor and main looper run. The last case
 * round-trips the JSON models.
 */
package com.xiaomi.ad;

import static com.xiaomi.ad.AdRun.ad;
import static com.xiaomi.ad.AdRun.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;

import com.xiaomi.ad.cache.AdCacheStore;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdData;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdIntent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.config.request.AdResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the formats rest on: the cache, the native loader and the JSON models. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
	/**
	 * The store comes from getInstance, so each test keeps its entries apart by position id rather
	 * than by a fresh store.
	 */
	private final AdCacheStore store = AdCacheStore.getInstance();

	@Test
	public void cacheDropsAdsOnceTheirValidPeriodIsReachedAndHoldsAtMost50() throws Exception {
		// A valid period of 0 means the ad counts as expired the moment it is stored.
		store.putCachedAdInfo("rule.expired", asList(ad("rule.expired", 1, 0)));
		assertFalse(store.hasValidCache("rule.expired", 1));
		store.putCachedAdInfo("rule.live", asList(ad("rule.live", 2, 60000)));
		assertTrue(store.hasValidCache("rule.live", 1));

		// Sixty live ads with ids 100 to 159 go in. hasValidCache(pos, n) asks for at least n
		// valid ads, so 50 passing and 51 failing shows that 50 were kept.
		List<ActivityRequest> many = new ArrayList<ActivityRequest>();
		for (int i = 0; i < 60; i++) {
			many.add(ad("rule.cap", 100 + i, 60000));
		}
		store.putCachedAdInfo("rule.cap", many);
		assertTrue(store.hasValidCache("rule.cap", 50));
		assertFalse(store.hasValidCache("rule.cap", 51));
	}

	@Test
	public void getListsAdsWithoutRemovingThemWhileTakeRemovesThem() throws Exception {
		store.putCachedAdInfo("rule.take", asList(ad("rule.take", 11, 60000), ad("rule.take", 12, 60000), ad("rule.take", 13, 60000)));
		// Listing returns the first two in insertion order, as AdEntry, and leaves all three
		// cached.
		List<AdEntry> listed = store.getAdItems("rule.take", 2);
		assertEquals(2, listed.size());
		assertEquals(11, listed.get(0).getAdId());
		assertTrue(store.hasValidCache("rule.take", 3));

		// Taking removes 11 and 12 in order. With only 13 left, a count of 2 fails, and the lookup
		// by id returns 13 and removes it, so the second lookup is null.
		List<ActivityRequest> taken = store.takeCachedAdInfos("rule.take", 2);
		assertEquals(asList(11L, 12L), asList(taken.get(0).getId(), taken.get(1).getId()));
		assertFalse(store.hasValidCache("rule.take", 2));
		assertEquals(13, store.getCachedAdInfo("rule.take", 13).getId());
		assertNull(store.getCachedAdInfo("rule.take", 13));
	}

	@Test
	public void nativeLoaderPassesOnAtMostItsCountAndReportsNoAdWhenNoneIsLeft() throws Exception {
		Context context = AdRun.activity();
		final List<String> heard = new ArrayList<String>();
		NativeAdLoader.NativeAdListener listener = new NativeAdLoader.NativeAdListener() {
			public void onAdLoaded(List<ActivityRequest> infos) {
				for (ActivityRequest info : infos) heard.add(info.getPositionId());
			}
			public void onError(ErrorCode error) { heard.add(error.toString()); }
		};
		// With count 2, only two rule.native ads reach the listener. An empty position and
		// rule.none each give ERROR_NO_AD. Nothing arrives until settle, and the results come in
		// call order.
		new NativeAdLoader(context, AdType.AD_NATIVE).setListener(listener).setCount(2).loadAd("rule.native", 5);
		new NativeAdLoader(context, AdType.AD_NATIVE).setListener(listener).loadAd("rule.none", 0);
		new NativeAdLoader(context, AdType.AD_NATIVE).setListener(listener).loadAd("", 1);
		assertTrue(heard.isEmpty());
		settle();
		assertEquals(asList("rule.native", "rule.native", "ERROR_NO_AD", "ERROR_NO_AD"), heard);
	}

	@Test
	public void jsonModelsSurviveTheirRoundTrips() throws Exception {
		ActivityRequest ad = ad("rule.json", 42, 1234);
		ActivityRequest back = (ActivityRequest) AdData.parse(ad.toJson());
		assertEquals(42, back.getId());
		assertEquals("rule.json", back.getPositionId());
		assertEquals(1234, back.getValidPeriod());
		assertEquals(ad.getValue(), back.getValue());

		JSONObject event = new JSONObject(new AdEvent(1, ad).toJsonString());
		assertEquals(1, event.getInt("type"));
		assertEquals(42, AdData.parse(event.getJSONObject("adInfo")).getId());

		// The empty string in adInfoList is dropped when parsed, so only a and b survive the round
		// trip.
		AdIntent intent = AdIntent.fromJson(new JSONObject("{\"adType\":7,\"adInfoList\":[\"a\",\"\",\"b\"]}"));
		AdIntent intentBack = AdIntent.fromJson(intent.toJson());
		assertEquals(7, intentBack.adType);
		assertEquals(asList("a", "b"), intentBack.adInfoList);

		JSONObject request = new AdRequest().setAdType(AdType.AD_SPLASH).setPositionId("rule.json").setAdCount(3).toJson();
		// A status of 0 counts as success, and data is parsed into the same intent, with the empty
		// entry already gone.
		AdResponse response = new AdResponse(new JSONObject().put("status", 0).put("data", intent.toJson()));
		// The position goes out under the key pos, and AD_SPLASH serializes as adType 1.
		assertEquals("rule.json 3 1", request.getString("pos") + " " + request.getInt("adCount") + " " + request.getInt("adType"));
		assertTrue(response.isSuccess());
		assertEquals(asList("a", "b"), response.data.adInfoList);
	}
}
