// Stand-in for the ad server module's AdViewFactory: builds a plain coloured ad panel with a skip button.
package com.xiaomi.ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.json.JSONObject;

public class AdViewFactory {

    private static final int EVENT_CLICK = 1;
    private static final int EVENT_SKIP = 2;

    /**
     * The panel names adPosition, or the extra's "positionId" when adPosition is empty, and posts
     * its events to the subscriber whose hashCode() is targetHash.
     */
    public static View createAdView(Context context, int adType, String adPosition, JSONObject extra, int targetHash) {
        String positionId = adPosition;
        if (TextUtils.isEmpty(positionId) && extra != null) {
            positionId = extra.optString("positionId");
        }
        return createPanel(context, positionId, extra, targetHash);
    }

    /**
     * Like createAdView for an ad whose view class is className; the panel names the extra's
     * "positionId", else className.
     */
    public static View createActivityView(Context context, int appType, String className, JSONObject extra, int targetHash) {
        String label = extra == null ? "" : extra.optString("positionId");
        return createPanel(context, TextUtils.isEmpty(label) ? className : label, extra, targetHash);
    }

    /**
     * True for a panel made here that is on screen.
     */
    public static boolean getViewAvailability(View view) {
        return view != null && view.getTag() instanceof AdShowListener && view.isShown();
    }

    private static View createPanel(Context context, String label, JSONObject extra, int targetHash) {
        FrameLayout panel = new FrameLayout(context);
        int h = label == null ? 0 : label.hashCode();
        panel.setBackgroundColor(Color.rgb(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
        panel.setOnClickListener(new AdEventPoster(targetHash, EVENT_CLICK));
        AdShowListener showListener = new AdShowListener(targetHash);
        panel.addOnAttachStateChangeListener(showListener);
        panel.setTag(showListener);

        TextView name = new TextView(context);
        name.setText(label);
        name.setTextColor(Color.WHITE);
        panel.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button skip = new Button(context);
        skip.setText("Skip");
        skip.setOnClickListener(new AdEventPoster(targetHash, EVENT_SKIP));
        panel.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // A feed ad is as wide as its container; other ads get their layout from the caller.
        int containerWidth = extra == null ? 0 : extra.optInt("containerWidth");
        if (containerWidth > 0) {
            panel.setLayoutParams(new FrameLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return panel;
    }
}
