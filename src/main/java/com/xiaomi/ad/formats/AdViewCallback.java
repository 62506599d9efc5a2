/*
 * Sits between an AdView and the app's listener, forwarding each callback unchanged. On error the
 * view's children are removed before the app hears of it, and ad events reach the loader before
 * the listener.
 */
package com.xiaomi.ad.formats;

import android.view.View;

import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.util.AdLog;

class AdViewCallback implements AdEventListener {
    final AdEventListener listener;
    final AdView adView;
    final AdLoader adLoader;
    AdViewCallback(AdLoader adLoader, AdView adView, AdEventListener listener) {
        this.adLoader = adLoader;
        this.adView = adView;
        this.listener = listener;
    }

    @Override
    public void onAdShown() {
        listener.onAdShown();
    }

    @Override
    public void onViewReady(View adView) {
        listener.onViewReady(adView);
    }

    @Override
    public void onError(ErrorCode errorCode) {
        AdLog.warn(AdLoader.TAG, "UI error found ! onAdInfoRequestError : " + errorCode);
        adView.removeAllViews();
        listener.onError(errorCode);
    }

    @Override
    public void onAdResult(AdEvent adEvent) {
        adLoader.onAdEvent(adEvent);
        listener.onAdResult(adEvent);
    }
}
