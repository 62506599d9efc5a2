// Stand-in for the lafonapps common library's Yej: back-key handling for the app's screens.
package com.lafonapps.common.ad.adapter.splashad;

import android.app.Activity;

public class Yej {

    /**
     * Closes the screen; the int argument is accepted and not used.
     */
    public static void handleBackPressed(Activity activity, int mode) {
        activity.finish();
    }
}
