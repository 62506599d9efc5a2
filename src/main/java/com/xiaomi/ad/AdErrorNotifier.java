package com.xiaomi.ad;

import com.xiaomi.ad.config.model.ErrorCode;

/**
 * Posted to the main thread; drops the error when there is no listener or no code, and swallows
 * listener exceptions.
 */
class AdErrorNotifier implements Runnable {
	final AdView adView;
	final ErrorCode info;

	AdErrorNotifier(AdView adView, ErrorCode info) {
		this.adView = adView;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			if (adView.adListener == null || info == null) {
				return;
			}
			adView.adListener.onError(info);
		} catch (Exception ignored) {}
	}
}
