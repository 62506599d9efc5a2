/*
 * Frame layout that loads one ad into itself and relays the results to an AdEventListener on the
 * main thread. loadAd clears old children, registers the view for ErrorCode events with
 * AdServerLoader and starts an AdViewCreator, whose AdViewCallback adds the created view.
 * View-ready, error and event notices are each posted to mainHandler as small Runnables that read
 * adListener only when they run. Detaching unregisters the view and sets pendingReattach;
 * reattaching registers it again for both ErrorCode and AdEvent.
 */
package com.xiaomi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.connection.AdServerLoader;
import com.xiaomi.ad.util.AdLog;

import org.json.JSONObject;

/**
 * View class of Xiaomi Ad . It represents a view that displays Xiaomi ad .
 * Uses the following code snippet to instantiate an ad view.
 * com.xiaomi.ad.AdView ad = new com.xiaomi.ad.AdView(context, adType);
 * ad.setAdListener(adlistener);
 */
public class AdView extends FrameLayout {

	private static final String TAG = AdView.class.getSimpleName();
	private boolean attached;
	/**
	 * Set on detach and cleared on reattach or when a created view arrives, so onAttachedToWindow
	 * redoes the registrations that detaching removed.
	 */
	boolean pendingReattach;

	AdEventListener adListener;
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
	 * reported the result.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdType adType = AdType.AD_NATIVE;
	
	public AdView(Context context, AdType type) {
		super(context);
		this.adType = type;
	}

	final ViewGroup.LayoutParams createLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	final void notifyViewReady(View child) {
		mainHandler.post(new AdViewNotifier(this, child));
	}

	private void notifyError(final ErrorCode errorCode) {
		mainHandler.post(new AdErrorNotifier(this, errorCode));
	}

	/**
	 * Converts the number through ErrorCode.fromCode; if that or the posting throws, the error is
	 * only logged and the listener hears nothing.
	 */
	public void reportError(int errorCode) {
		try {
			AdLog.debug(TAG, "postAdError is " + errorCode);
			notifyError(ErrorCode.fromCode(errorCode));
		} catch (Exception ex) {
			AdLog.error(TAG, "onError e : ", ex);
		}
	}
	
	/**
	 * Called by the module's EventBus on the thread that posted the event; the listener hears it
	 * on the main thread.
	 */
	public void onEvent(AdEvent event) {
		mainHandler.post(new AdEventNotifier(this, event));
	}

	public void onEvent(ErrorCode errorCode) {
		notifyError(errorCode);
	}

	public void loadAd(final ActivityRequest info) {
		loadAd(info, null);
	}

	public void loadAd(final ActivityRequest info, JSONObject extra) {
		removeAllViews();
		AdServerLoader.getInstance(getContext()).registerEvent(this, ErrorCode.class);
		// A null request passes an empty position id; BannerAd calls with a null request and puts
		// its position id in extra instead.
		new AdViewCreator(getContext(), adType, info == null ? "" : info.getPositionId(), extra, hashCode()).setListener(new AdViewCallback(this)).start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;

		if (pendingReattach) {
			AdServerLoader.getInstance(getContext()).registerEvent(this, ErrorCode.class);
			AdServerLoader.getInstance(getContext()).registerEvent(this, AdEvent.class);
			pendingReattach = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;

		// Unregisters every event type at once, which is why reattaching must register both
		// ErrorCode and AdEvent again.
		AdServerLoader.getInstance(getContext()).unregisterEvent(this);
		pendingReattach = true;
	}

	/**
	 * Sets an AdEventListener for the Ad View
	 * 
	 */
	public void setAdListener(AdEventListener listener) {
		this.adListener = listener;
	}
}
