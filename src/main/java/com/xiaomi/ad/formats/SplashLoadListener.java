package com.xiaomi.ad.formats;

import com.xiaomi.ad.NativeAdLoader;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

import java.util.List;

/**
 * Receives SplashAd's fetch result. Once timedOut is set, results are dropped; otherwise an error
 * cancels the timeout, reports the code and dismisses, and success builds the ad view.
 */
class SplashLoadListener implements NativeAdLoader.NativeAdListener {

	final SplashAd owner;

	SplashLoadListener(SplashAd owner) {
		this.owner = owner;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		AdLog.debug("SplashAd", "onAdInfoRequestError");
		// After the timeout has reported its error, a late failure is dropped.
		if (owner.timedOut) {
			return;
		}
		owner.handler.removeCallbacks(owner.timeoutRunnable);
		owner.listener.onAdError(errorCode.toString());
		owner.dismissDelayed(0);
	}

	@Override
	public void onAdLoaded(List<ActivityRequest> infos) {	
		AdLog.debug("SplashAd", "onAdInfoRequestFinish");
		if (!owner.timedOut) {
			// Only the first entry is used; the AdView built from it reports back through
			// SplashViewListener.
			owner.adInfo = infos.get(0);
			owner.createAdView();
		}
	}

}
