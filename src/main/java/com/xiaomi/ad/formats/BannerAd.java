package com.xiaomi.ad.formats;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.util.AdLog;

import org.json.JSONObject;

/**
 * Class to show a banner ad   
 * 
 * BannerAd banner = new BannerAd(this, container, new BannerAd.BannerListener() {
 * 
 *			@Override
 *			public void onEvent(AdEvent event) {
 *				toast(event.toString());
 *			}
 *		});
 *
 *		banner.show(in);
 */
public class BannerAd {

	/**
	 * All three constructor arguments are checked non-null, so later code does not guard them.
	 */
	private Context context;
	private ViewGroup container;
	private AdEventListener listener;
	private AdView adView;
	
	/**
	 * Constructs BannerAd
	 * @param context activity context
	 * @param container parent of the banner view
	 * @param listener listener to detect ad events
	 */
	public BannerAd(Context context, ViewGroup container, BannerListener listener) {
		if (context == null) {
			throw new IllegalArgumentException("Illegal Argument : context is null");
		}
		
		if (container == null) {
			throw new IllegalArgumentException("Illegal Argument : container is null");
		}
		
		if (listener == null) {
			throw new IllegalArgumentException("Illegal Argument : listener is null");
		}
		
		this.context = context;
		this.container = container;
		// The caller's listener is wrapped so it receives only ad result events.
		this.listener = new BannerAdapter(this, listener);
	}
	
	/**
	 * Safe to call repeatedly; does nothing once the view is gone. The view is not removed from
	 * the container here.
	 */
	public void release() {
		if (adView != null) {
			adView.removeAllViews();
			adView = null;
		}
		
	}
	
	/**
	 * Throws on an empty position id; any later failure is logged and swallowed, so nothing is
	 * shown.
	 */
	public void show(String positionId) {
		if (TextUtils.isEmpty(positionId)) {
			throw new IllegalArgumentException("Illegal Argument : positionId is empty");
		}
		// recreate hehe
		try {
			// Each call builds a fresh ad view, dropping the previous one.
			release();
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			adView = new AdView(context, AdType.AD_BANNER);
			adView.setAdListener(listener);
			container.removeAllViews();
			JSONObject extra = new JSONObject();
			extra.put("positionId", positionId);
			// The request is null, so the position id travels only inside the extra JSON.
			adView.loadAd(null, extra);
			container.addView(adView, params);
		} catch (Exception ex) {
			AdLog.error("BannerAd", "show e : ", ex);
		}
	}
	
	public interface BannerListener {
		void onEvent(AdEvent event);
	}

}
