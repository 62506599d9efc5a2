/*
 * Handles the ad server's reply for one NativeAdLoader. It parses the reply, keeps the native ads,
 * cuts the list to the loader's count and posts either the list or an error to the loader's
 * listener through its main handler.
 */
package com.xiaomi.ad;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdData;
import com.xiaomi.ad.config.model.AdIntent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.connection.AdResponseCallback;
import com.xiaomi.ad.util.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs on the executor: turns the response's ad info strings into ads and posts the outcome to the
 * main thread.
 */
class NativeResponseCallback implements AdResponseCallback {
	final NativeAdLoader loader;

	NativeResponseCallback(NativeAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(String result) {
		List<ActivityRequest> infos = new ArrayList<ActivityRequest>();
		// A malformed reply or ad string ends parsing, but the ads already added are kept.
		try {
			AdIntent data = AdIntent.fromJson(new JSONObject(result));
			if (data.adInfoList != null) {
				for (String adInfo : data.adInfoList) {
					// Anything AdData can't parse as a native ad is skipped.
					AdData ad = AdData.parse(new JSONObject(adInfo));
					if (ad instanceof ActivityRequest) {
						infos.add((ActivityRequest) ad);
					}
				}
			}
		} catch (Exception e) {
			AdLog.error(NativeAdLoader.TAG, "onSuccess e : ", e);
		}
		// With count 3 and five ads, the first three are copied into a new list; with count 0 all
		// five stay.
		if (loader.count > 0 && infos.size() > loader.count) {
			infos = new ArrayList<ActivityRequest>(infos.subList(0, loader.count));
		}
		// A failed parse with nothing kept and a reply with no native ads both end as ERROR_NO_AD.
		if (infos.isEmpty()) {
			onError(ErrorCode.ERROR_NO_AD);
			return;
		}
		loader.mainHandler.post(new NativeAdNotifier(loader.listener, infos, null));
	}

	@Override
	public void onError(ErrorCode errorCode) {
		loader.mainHandler.post(new NativeAdNotifier(loader.listener, null, errorCode));
	}
}
