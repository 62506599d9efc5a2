// Stand-in for the lafonapps common library's BaseActivity: an AppCompatActivity that shows the app's banner ad.
package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.formats.BannerAd;

/**
 * Once the content view is set, shows the project's own BannerAd in the container that
 * getBannerViewContainer() returns; shows nothing when that is null. The banner is released in
 * onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    /** Banner position id of this app. */
    public static final String BANNER_POSITION_ID = "gridphoto_banner";

    private static final String TAG = "BaseActivity";

    private BannerAd bannerAd;

    protected ViewGroup getBannerViewContainer() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        showBanner();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        showBanner();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        showBanner();
    }

    private void showBanner() {
        ViewGroup container = getBannerViewContainer();
        if (container == null) {
            return;
        }
        if (bannerAd != null) {
            bannerAd.release();
        }
        bannerAd = new BannerAd(this, container, new BannerLogListener());
        bannerAd.show(BANNER_POSITION_ID);
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }
        super.onDestroy();
    }

    private static class BannerLogListener implements BannerAd.BannerListener {

        @Override
        public void onEvent(AdEvent event) {
            Log.d(TAG, "banner event " + event.getTypeName());
        }
    }
}
