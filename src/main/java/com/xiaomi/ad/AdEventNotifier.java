package com.xiaomi.ad;

import com.xiaomi.ad.config.model.AdEvent;

/**
 * Posted to the main thread; drops the event when there is no listener or no event, and swallows
 * listener exceptions.
 */
class AdEventNotifier implements Runnable {
	final AdView adView;
	final AdEvent event;

	AdEventNotifier(AdView adView, AdEvent event) {
		this.adView = adView;
		this.event = event;
	}

	@Override
	public void run() {
		try {
			// The listener is read when this runs, not when it was posted, so a listener cleared
			// in between hears nothing.
			if (adView.adListener == null || event == null) {
				return;
			}
			adView.adListener.onAdResult(event);
		} catch (Exception ignored) {}
	}
}
