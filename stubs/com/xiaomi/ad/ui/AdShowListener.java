// Stand-in part of the ad server module's AdViewFactory: posts VIEW each time the panel is attached.
package com.xiaomi.ad.ui;

import android.view.View;

import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.event.EventBus;

class AdShowListener implements View.OnAttachStateChangeListener {
    private static final int EVENT_VIEW = 0;

    final int targetHash;

    AdShowListener(int targetHash) {
        this.targetHash = targetHash;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        EventBus.getDefault().post(new AdEvent(EVENT_VIEW, null), targetHash);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
