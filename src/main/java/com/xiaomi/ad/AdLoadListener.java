package com.xiaomi.ad;

import com.xiaomi.ad.config.model.ErrorCode;

import java.util.List;

/**
 * Result of AdLoader.requestAd: the loaded ads, or why there are none.
 */
public interface AdLoadListener {
	void onAdLoaded(List<AdEntry> ads);

	void onError(ErrorCode errorCode);
}
