/*
 * Listener set on the interstitial's AdView while it is built and shown. An error clears loading,
 * empties the view, tells the caller and dismisses the popup if it is attached. An ad result first
 * updates the owner's close state, possibly cancelling the popup, and then reaches the caller.
 */
package com.xiaomi.ad.formats;

import android.view.View;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

class InterstitialAdapter implements AdEventListener {

	final InterstitialAd owner;

	InterstitialAdapter(InterstitialAd owner) {
		this.owner = owner;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		AdLog.warn(InterstitialAd.TAG, "UI error found ! onAdInfoRequestError : " + errorCode);
		owner.loading = false;
		owner.adView.removeAllViews();
		owner.listener.onError(errorCode);
		if (owner.dialog.isAttachedToWindow()) {
			owner.dialog.dismiss();
		}
	}

	@Override
	public void onViewReady(View view) {}

	@Override
	public void onAdShown() {}

	@Override
	public void onAdResult(AdEvent event) {
		// handleEvent sets closeRequested before cancelling the popup, so
		// InterstitialShowListener.onDetached does not send a second close event.
		owner.handleEvent(event);
		owner.listener.onAdResult(event);
	}

}
