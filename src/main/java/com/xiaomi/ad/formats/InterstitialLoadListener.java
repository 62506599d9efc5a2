/*
 * Tracks the request started by InterstitialAd.requestAd, clearing the loading flag on either
 * outcome and reporting to the caller.
 */
package com.xiaomi.ad.formats;

import com.xiaomi.ad.NativeAdLoader;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.ErrorCode;

import java.util.List;

class InterstitialLoadListener implements NativeAdLoader.NativeAdListener {

	final InterstitialAd owner;

	InterstitialLoadListener(InterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		owner.loading = false;
		owner.listener.onError(errorCode);
	}

	@Override
	public void onAdLoaded(List<ActivityRequest> infos) {
		owner.loading = false;
		// Success is reported as onAdShown; the ads are already in the store through
		// CacheLoadListener, so isReady can now pass.
		owner.listener.onAdShown();
	}
}
