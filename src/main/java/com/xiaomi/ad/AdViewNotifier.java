/*
 * Runnable posted to the main thread that hands a ready view to the AdView's listener, skipping
 * null values and swallowing listener exceptions.
 */
package com.xiaomi.ad;

import android.view.View;

class AdViewNotifier implements Runnable {
	final AdView adView;
	final View view;

	AdViewNotifier(AdView owner, View child) {
		adView = owner;
		view = child;
	}

	@Override
	public void run() {
		try {
			if (adView.adListener == null || view == null) {
				return;
			}
			adView.adListener.onViewReady(view);
		} catch (Exception ignored) {}
	}
}
