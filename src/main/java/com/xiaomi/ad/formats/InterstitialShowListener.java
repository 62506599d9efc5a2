/*
 * Watches the interstitial popup for the ad list that show took from the cache.
 */
package com.xiaomi.ad.formats;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.ui.AdPopupWindow;

import java.util.List;

class InterstitialShowListener implements AdPopupWindow.WindowListener {
	final InterstitialAd owner;
	final List<ActivityRequest> ads;

	InterstitialShowListener(InterstitialAd owner, List<ActivityRequest> ads) {
		this.owner = owner;
		this.ads = ads;
	}

	@Override
	public void onAttached(AdPopupWindow window) {}

	@Override
	public void onDetached(AdPopupWindow window) {
		// A popup closed without a close event from the ad gets a type-2 event for the first ad,
		// so the caller still learns it closed.
		if (!owner.closeRequested) {
			owner.listener.onAdResult(new AdEvent(2, ads.get(0)));
		}
	}
	
}
