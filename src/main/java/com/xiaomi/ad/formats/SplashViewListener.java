package com.xiaomi.ad.formats;

import android.view.View;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

/**
 * Listener on the splash AdView. A ready view is shown unless the timeout already fired; an error
 * cancels the timeout, reports the code and dismisses. Ad results pass through
 * SplashAd.handleEvent and are then mapped to the SplashListener's show, click or dismiss
 * callbacks.
 */
class SplashViewListener implements AdEventListener {

	final SplashAd owner;

	SplashViewListener(SplashAd owner) {
		this.owner = owner;
	}

	@Override
	public void onViewReady(View view) {
		AdLog.debug("SplashAd","onViewCreated timeout : " + owner.timedOut);
		if (!owner.timedOut) {
			owner.handler.removeCallbacks(owner.timeoutRunnable);
			// Removing the timeout first stops a timeout error from following a view that is
			// already on screen.
			owner.showAdView();
		}
	}

	@Override
	public void onError(ErrorCode errorCode) {
		AdLog.debug("SplashAd","ui error found " + errorCode);
		owner.handler.removeCallbacks(owner.timeoutRunnable);
		owner.listener.onAdError(errorCode.toString());
		owner.dismissDelayed(0);
	}

	@Override
	public void onAdResult(AdEvent event) {		
		owner.handleEvent(event);
		
		// Events are dropped until the splash has been shown or clicked, so a leading type 2 still
		// sets dismissed but reaches no listener.
		if (!owner.shown && !owner.clicked && !owner.shown) {
			return;
		}
		
		// Type 0 maps to onAdShow, 1 to onAdClick, and 2 and 3 to onAdDismiss plus the fade-out;
		// other types are ignored.
		switch (event.type) {
		case 0:
			owner.listener.onAdShow();
			break;
			
		case 1:
			owner.listener.onAdClick();
			break;
			
		case 2:
		case 3:
			owner.listener.onAdDismiss();
			owner.dismissDelayed(0);
			break;
		}
	}

	@Override
	public void onAdShown() {

	}
}
