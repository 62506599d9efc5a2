/*
 * Adapts the full AdEventListener to BannerListener: only onAdResult is forwarded, so banner
 * callers never hear view-ready, shown or error notices.
 */
package com.xiaomi.ad.formats;

import android.view.View;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;

class BannerAdapter implements AdEventListener {

	final BannerAd banner;
	final BannerAd.BannerListener listener;

	BannerAdapter(BannerAd owner, BannerAd.BannerListener l) {
		banner = owner;
		listener = l;
	}

	@Override
	public void onViewReady(View view) {
	}

	@Override
	public void onAdShown() {
	}

	@Override
	public void onAdResult(AdEvent event) {
		listener.onEvent(event);
	}

	@Override
	public void onError(ErrorCode errorCode) {
	}

}
