/*
 * Fires when no ad view is ready before the splash timeout; it reports ERROR_TIMEOUT, marks the
 * splash as timed out and starts the fade-out.
 */
package com.xiaomi.ad.formats;

import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

class SplashTimeoutRunnable implements Runnable {

	final SplashAd owner;

	SplashTimeoutRunnable(SplashAd owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		try {
			owner.listener.onAdError(ErrorCode.ERROR_TIMEOUT.toString());
			owner.timedOut = true;
			owner.dismissDelayed(0);
		} catch (Exception ex) {
			AdLog.error("SplashAd", "mTimeoutGuard e : ", ex);
		}
	}
}
