/*
 * Receives AdViewCreator's result for one AdView: a ready view is added as a full-size child and
 * announced, and a creation error is passed on as a numeric code through reportError.
 */
package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.connection.AdServerLoader;

class AdViewCallback implements AdViewCreator.Callback {
	final AdView adView;

	AdViewCallback(AdView owner) {
		adView = owner;
	}

	@Override
	public void onViewReady(View view) {
		// AdEvent registration waits until a view exists; clearing pendingReattach keeps the next
		// attach from repeating these registrations.
		AdServerLoader.getInstance(adView.getContext()).registerEvent(adView, AdEvent.class);
		adView.pendingReattach = false;

		if (view.getLayoutParams() == null) {
			view.setLayoutParams(adView.createLayoutParams());
		}
		adView.addView(view);
		// Passes the AdView itself rather than the child, so listeners receive the container.
		adView.notifyViewReady(adView);
	}

	@Override
	public void onError(final ErrorCode error) {
		adView.reportError(error.getCode());
	}
}
