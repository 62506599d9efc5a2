/*
 * Runnable posted to the main thread that passes an error code to the view's listener, skipping a
 * null listener or code and swallowing listener exceptions.
 */
package com.xiaomi.ad;

import com.xiaomi.ad.config.model.ErrorCode;

class AdErrorNotifier implements Runnable {
	final AdView adView;
	final ErrorCode errorCode;

	AdErrorNotifier(AdView adView, ErrorCode errorCode) {
		this.adView = adView;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		try {
			if (adView.adListener == null || errorCode == null) {
				return;
			}
			adView.adListener.onError(errorCode);
		} catch (Exception ignored) {}
	}
}
