// Stand-in part of the ad server module's AdViewFactory: posts the ad event a tap stands for.
package com.xiaomi.ad.ui;

import android.view.View;

import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.event.EventBus;

class AdEventPoster implements View.OnClickListener {
    final int targetHash;
    final int eventType;

    AdEventPoster(int targetHash, int eventType) {
        this.targetHash = targetHash;
        this.eventType = eventType;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new AdEvent(eventType, null), targetHash);
    }
}
