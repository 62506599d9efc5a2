/*
 * Shows a splash ad over a container under a timeout. show sets the background, asks
 * AdCache.fetchAd for one ad and arms a timeout on the main handler. SplashLoadListener builds an
 * AdView from the first result, and SplashViewListener cancels the timeout and fades that view in
 * when it is ready. SplashTimeoutRunnable reports ERROR_TIMEOUT and sets timedOut, after which
 * loads and ready views are ignored. Ad events update the shown, clicked and dismissed flags
 * before reaching the SplashListener; errors, the timeout and dismiss events each end in
 * dismissDelayed, which fades out and hides the container.
 */
package com.xiaomi.ad.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.SplashListener;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.util.AdLog;
import com.xiaomi.ad.util.ContextHolder;
import com.xiaomi.ad.util.TimeConstants;

/**
 * Class to show a splash  
 */

public class SplashAd {
	/**
	 * Used both as the loader timeout and as the delay before timeoutRunnable fires.
	 */
	private static final int TIMEOUT_MS = 2 * TimeConstants.secondMillis;

	/**
	 * Updated only in handleEvent: shown is set before any click or dismissal, clicked only after
	 * shown, and dismissed on types 2 or 3.
	 */
	private boolean dismissed;
	boolean clicked;
	boolean shown;
	/**
	 * Set by SplashTimeoutRunnable; once true, load results and a ready view are ignored.
	 */
	boolean timedOut;

	private AdView adView;
	private Context context;
	ViewGroup container;
	SplashListener listener;
	private AdCache cache;
	Handler handler;
	private int backgroundId;
	/**
	 * First loaded ad, set by SplashLoadListener just before createAdView reads it.
	 */
	ActivityRequest adInfo;
	
	private AdEventListener viewListener = new SplashViewListener(this);
	Runnable timeoutRunnable = new SplashTimeoutRunnable(this);
	
	/**
	 * 
	 * @param context  activity context
	 * @param container parent of ad view, please fit the bound of screen
	 * @param backgroundId  drawable set as the container background, must not be 0
	 * @param listener  splash listener
	 */
	public SplashAd(Context context, ViewGroup container, int backgroundId, SplashListener listener) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Illegal Argument : context is null");
		}
		
		if (container == null) {
			throw new IllegalArgumentException(
					"Illegal Argument : container is null");
		}
		
		// Rejected because show passes this id to getDrawable for the container background.
		if (backgroundId == 0) {
			throw new IllegalArgumentException(
					"Illegal Argument : default splash id is 0?");
		}
		
		if (listener == null) {
			throw new IllegalArgumentException(
					"Illegal Argument : listener is null");
		}

		this.context = context;
		this.container = container;
		this.listener = listener;
		this.cache = AdCache.getInstance(this.context);
		this.handler = new Handler(Looper.getMainLooper());
		this.backgroundId = backgroundId;
	}

	/**
	 * Replaces whatever the container holds, then fades the ad in from transparent to opaque over
	 * 500 ms.
	 */
	final void showAdView() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		container.removeAllViews();
		container.addView(adView, params);
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		adView.startAnimation(animation);
	}

	/**
	 * Every caller shown passes 0; posting still defers the fade-out until the current callback
	 * returns.
	 */
	void dismissDelayed(long delayMillis) {
		AdLog.debug("SplashAd", "dismissSplash");
		handler.postDelayed(new SplashDismissRunnable(this),
				delayMillis);
	}

	void handleEvent(AdEvent event) {
		try {		
			// For example, events 0, 1 and 2 in turn leave shown, clicked and dismissed all true,
			// while a 1 before any 0 changes nothing.
			if (event.type == 0 && !clicked && !dismissed) {
				shown = true;
			}
			else if (event.type == 1 && shown && !dismissed) {
				clicked = true;
			}
			else if (event.type == 3 
					|| event.type == 2) {
				dismissed = true;
			}
		} catch (Exception ex) {
			AdLog.error("SplashAd", "handleEvent e : ", ex);
		}
	}

	final void createAdView() {
		adView = new AdView(context, AdType.AD_SPLASH);
		adView.setAdListener(viewListener);
		adView.loadAd(adInfo);
	}

	/**
	 * to show splash by positionId, if there is no cache, it will ask server.
	 * 
	 * @param positionId advertisement position id
	 */
	public void show(String positionId) {
		if (TextUtils.isEmpty(positionId)) {
			throw new IllegalArgumentException(
					"Illegal Argument : positionId is empty");
		}
		// load
		int maxCount = ContextHolder.isNetworkConnected(context) ? 0 : 1; 
		container.setBackground(context.getResources().getDrawable(backgroundId));
		// A cache hit reaches SplashLoadListener synchronously inside this call, and the timeout
		// below is posted only after fetchAd returns.
		cache.fetchAd(positionId, AdType.AD_SPLASH, 1, maxCount, TIMEOUT_MS, new SplashLoadListener(this));
		handler.postDelayed(timeoutRunnable, TIMEOUT_MS);
	}

}
