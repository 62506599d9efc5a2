package com.xiaomi.ad.formats;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.request.AdRequest;
import com.xiaomi.ad.info.TrackerProxy;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.ui.AdPopupWindow;

import java.util.List;

import lombok.SneakyThrows;

/**
 * Class to show interstitial
 * 
 * final Activity temp = this;
 * ad = new InterstitialAd(this, getWindow().getDecorView());
 * ad.requestAd(in, new AdEventListener() {...});
 * ad.show();
 */
public class InterstitialAd {

	/**
	 * Also used as the log tag by the adapter.
	 */
	static final String TAG = InterstitialAd.class.getSimpleName();
	private Context context;
	private View anchor;
	private AdCache cache;
	private String positionId;

	AdPopupWindow dialog;
	AdView adView;
	AdEventListener listener;

	/**
	 * True only while the last event was type 2; the popup's detach callback checks it to avoid
	 * reporting a close twice.
	 */
	boolean closeRequested;
	/**
	 * Written from load callbacks, so it is volatile; it blocks a second request until the current
	 * one ends.
	 */
	volatile boolean loading;
	
	public InterstitialAd(Context context, View anchor) {
		init(context, anchor);
	}

	private void init(Context context, View anchor) {
		if (context == null) {
			throw new IllegalArgumentException("Illegal Argument : context is null");
		}
		
		if (anchor == null) {
			throw new IllegalArgumentException("Illegal Argument : anchor is null");
		}
		
		this.context = context;
		this.anchor = anchor;
		// Shared cache for every interstitial built on this context.
		this.cache = AdCache.getInstance(this.context);
	}

	/**
	 * Needs adView to exist, which only prepare() guarantees.
	 */
	private void buildView(ActivityRequest info) {
		try {
			AdLog.debug(TAG, "buildViewAsync in ");
			AdEventListener listener = new InterstitialAdapter(this);
			adView.setAdListener(listener);
			adView.loadAd(info);
		} catch (Exception ex) {
			AdLog.error(TAG, "buildViewAsync e : ", ex);
		}
	}

	void handleEvent(AdEvent event) {
		try {
			// Every event overwrites the flag, so any later non-close event clears it again.
			closeRequested = (event.type == 2);
			
			if (event.type == 2 && dialog != null
					&& dialog.isShowing()) {
				dialog.cancel();
			}
		} catch (Exception e) {
			AdLog.error(TAG, "handleEvent e : ", e);
		}
	}

	private void prepare(String positionId, AdEventListener listener) {
		this.positionId = positionId;
		adView = new AdView(context, AdType.AD_INTERSTITIAL);
		this.listener = listener;
	}

	/**
	 * Request Ad to show the interstitial.
	 */
	public void requestAd(String positionId, AdEventListener listener) {
		AdLog.debug(TAG, "request ad in ");
		if (loading) {
			AdLog.debug(TAG,
					"There is already a interstitial task running, please wait.");
			return;
		}
		if (TextUtils.isEmpty(positionId)) {
			throw new IllegalArgumentException("Illegal Argument : positionId is empty");
		}
		
		if (listener == null) {
			throw new IllegalArgumentException("Illegal Argument : listener is null");
		}
		
		// The check uses the position id asked for; on a hit the new id, listener and view are kept
		// too, with no load running.
		prepare(positionId, listener);
		if (!cache.isCached(positionId, 1)) {
			loading = true;
			// Asks for one cached ad.
			cache.loadAd(positionId, AdType.AD_INTERSTITIAL, 1, 0, AdRequest.DEFAULT_TIMEOUT, new InterstitialLoadListener(this));
		} else {
			AdLog.debug(TAG, "Cache is available");
		}
	}

	/**
	 * Whether we are ready to display the ad?
	 * 
	 * @return true if we are ready to show the ad, otherwise false.
	 */
	public boolean isReady() {
		// False while a load is running, even if the cache already holds ads.
		return !loading && cache.isCached(positionId, 1);
	}

	/**
	 * Try to display the ad.
	 * 
	 */
	@SneakyThrows
	public void show() {
		if (anchor == null) {
			throw new Exception("InterstitialAd don't have an anchor!");
		}
		if (!isReady()) {
			throw new Exception("ad is not ready!");
		}
		
		// Takes one ad from the cache store for this position; without one the caller gets the
		// exception.
		List<ActivityRequest> infos = cache.getAds(positionId, 1);
		if (infos == null || infos.size() < 1 || infos.get(0) == null) {
			throw new Exception("Can't find usable ad in cache, you may need to request again");
		}
		try {
			// Event type 19 is tracked with the first ad before its view is built.
			TrackerProxy.getInstance().trackEvent(context, new AdEvent(19, infos.get(0)).toJsonString());
			buildView(infos.get(0));
			dialog = new AdPopupWindow(context);
			dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.setOutsideTouchable(false);
			dialog.setContentView(adView);
			dialog.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			// The listener is set only after the popup is shown.
			dialog.setListener(new InterstitialShowListener(this, infos));
		} catch (Exception e) {
			AdLog.error(TAG, "show e : ", e);
		}
	}

}
