package com.xiaomi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.connection.AdConnection;

import java.util.List;

/**
 * Asks the ad server for ads of one position; the listener hears the result on the main thread.
 */
public class NativeAdLoader {
	static final String TAG = NativeAdLoader.class.getSimpleName();

	private Context context;
	private AdType adType;
	NativeAdListener listener;
	/**
	 * At most this many ads are passed on; 0 or less passes on all of them.
	 */
	int count;
	/**
	 * Copied into each request in loadAd, so a later setTimeout affects only the next load.
	 */
	private int timeout = AdRequest.DEFAULT_TIMEOUT;
	/**
	 * Bound to the main looper whichever thread builds the loader, so every result posted through
	 * it reaches the listener on the main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());

	public NativeAdLoader(Context context, AdType adType) {
		this.context = context;
		this.adType = adType;
	}

	public NativeAdLoader setListener(NativeAdListener listener) {
		this.listener = listener;
		return this;
	}

	public NativeAdLoader setCount(int count) {
		this.count = count;
		return this;
	}

	public NativeAdLoader setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * adCount is what the server is asked for, and count trims what the listener gets. For
	 * example, adCount 5 with count 2 passes on at most 2 ads.
	 */
	public void loadAd(String positionId, int adCount) {
		AdRequest request = new AdRequest().setAdType(adType).setPositionId(positionId).setAdCount(adCount);
		request.setTimeout(timeout);
		// listener and count are read when the response arrives, not here.
		new AdConnection(context, request, new NativeResponseCallback(this)).execute();
	}

	public interface NativeAdListener {
		void onAdLoaded(List<ActivityRequest> infos);

		void onError(ErrorCode errorCode);
	}
}
