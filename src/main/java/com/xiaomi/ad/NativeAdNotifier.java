package com.xiaomi.ad;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.ErrorCode;

import java.util.List;

/**
 * Posted to the main thread; hands the loaded ads, or else the error, to the listener.
 */
class NativeAdNotifier implements Runnable {
	final NativeAdLoader.NativeAdListener listener;
	final List<ActivityRequest> infos;
	final ErrorCode error;

	NativeAdNotifier(NativeAdLoader.NativeAdListener listener, List<ActivityRequest> infos, ErrorCode error) {
		this.listener = listener;
		this.infos = infos;
		this.error = error;
	}

	@Override
	public void run() {
		if (listener == null) {
			return;
		}
		// A list wins even if an error is set. NativeResponseCallback never posts an empty list.
		if (infos != null) {
			listener.onAdLoaded(infos);
		} else {
			// error is null if neither was given; the listener then gets onError(null).
			listener.onError(error);
		}
	}
}
