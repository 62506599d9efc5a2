package com.xiaomi.ad;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.connection.AdServerLoader;

import org.json.JSONObject;

/**
 * Has the ad server module build the view for one ad view; targetHash is the ad view's hash, to
 * which the module's view posts its events.
 */
class AdViewCreator {
	private Context context;
	private AdType adType;
	private String positionId;
	private JSONObject extra;
	/**
	 * The ad view's hash; the module's view posts its events to it.
	 */
	private int targetHash;
	private Callback listener;

	AdViewCreator(Context context, AdType adType, String positionId, JSONObject extra, int targetHash) {
		this.context = context;
		this.adType = adType;
		this.positionId = positionId;
		this.extra = extra;
		this.targetHash = targetHash;
	}

	/**
	 * Returns this so it chains with start().
	 */
	AdViewCreator setListener(Callback listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Runs on the caller's thread, the main thread for every caller in the SDK, since the view is
	 * added to the ad view at once.
	 */
	void start() {
		// setListener must come before start, because both outcomes call the listener without a
		// null check.
		View view = AdServerLoader.getInstance(context).createAdView(adType, positionId, extra, targetHash);
		if (view == null) {
			listener.onError(ErrorCode.ERROR_CREATE_VIEW);
		} else {
			listener.onViewReady(view);
		}
	}

	interface Callback {
		void onViewReady(View view);

		void onError(ErrorCode error);
	}
}
