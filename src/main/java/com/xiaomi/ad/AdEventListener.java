package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;

/**
 * Callbacks of an ad view, all on the main thread.
 */
public interface AdEventListener {
	void onViewReady(View view);

	void onAdShown();

	/**
	 * Reached through AdEventNotifier, which skips null events and swallows this method's
	 * exceptions.
	 */
	void onAdResult(AdEvent event);

	void onError(ErrorCode errorCode);
}
