/*
 * Walks an app through splash, banner, interstitial and native feed ads in one activity, printing
 * every callback instead of asserting. Each step is followed by settle so that the executor's load
 * and the main-looper work it posts both run before the next tap.
 */
package com.xiaomi.ad;

import static com.xiaomi.ad.AdRun.settle;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.ad.config.AdConfig;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.formats.AdLoader;
import com.xiaomi.ad.formats.BannerAd;
import com.xiaomi.ad.formats.InterstitialAd;
import com.xiaomi.ad.formats.SplashAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What an app does with the SDK, each callback printed: mvn -q test -Dtest=AdSdkExample */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {

	static void print(String s) { System.out.println("[AdSdkExample] " + s); }

	/**
	 * Adds the ready view to the box when one is given; the interstitial passes null because its
	 * view appears in a popup.
	 */
	static AdEventListener printer(final String name, final FrameLayout box) {
		return new AdEventListener() {
			public void onViewReady(View view) {
				print(name + " onViewReady " + ((TextView) AdRun.find(view, TextView.class)).getText());
				if (box != null) box.addView(view);
			}
			public void onAdShown() { print(name + " onAdShown"); }
			public void onAdResult(AdEvent event) { print(name + " onAdResult " + event); }
			public void onError(ErrorCode error) { print(name + " onError " + error); }
		};
	}

	@Test
	public void run() throws Exception {
		Activity activity = AdRun.activity();
		AdConfig.init(true, "example-key");
		// Each format gets its own box; the splash box is added last, so it sits on top of the
		// others in the root FrameLayout.
		FrameLayout root = new FrameLayout(activity), splashBox = new FrameLayout(activity);
		FrameLayout bannerBox = new FrameLayout(activity), feedBox = new FrameLayout(activity);
		root.addView(bannerBox);
		root.addView(feedBox);
		root.addView(splashBox);
		activity.setContentView(root);

		new SplashAd(activity, splashBox, android.R.color.black, new SplashListener() {
			public void onAdShow() { print("splash onAdShow"); }
			public void onAdClick() { print("splash onAdClick"); }
			public void onAdDismiss() { print("splash onAdDismiss"); }
			public void onAdError(String error) { print("splash onAdError " + error); }
		}).show("example.splash");
		settle();
		// The splash is tapped and then skipped, and the next settle lets the dismiss work run
		// before the container's visibility is printed.
		AdRun.click(splashBox);
		AdRun.skip(splashBox);
		settle();
		print("splash container visible: " + (splashBox.getVisibility() == View.VISIBLE));

		BannerAd banner = new BannerAd(activity, bannerBox, new BannerAd.BannerListener() {
			public void onEvent(AdEvent event) { print("banner onEvent " + event); }
		});
		banner.show("example.banner");
		settle();
		AdRun.click(bannerBox);
		settle();
		banner.release();
		// Child 0 is a layout placed inside bannerBox; after release it should report 0 views.
		print("banner views after release: " + ((FrameLayout) bannerBox.getChildAt(0)).getChildCount());

		InterstitialAd interstitial = new InterstitialAd(activity, root);
		interstitial.requestAd("example.interstitial", printer("interstitial", null));
		settle();
		print("interstitial isReady " + interstitial.isReady());
		interstitial.show();
		settle();
		// The interstitial shows in a popup, which is found as the shadow application's latest
		// popup window.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		print("interstitial popup showing " + popup.isShowing());
		AdRun.skip(popup.getContentView());
		settle();
		print("interstitial popup showing " + popup.isShowing());

		final AdLoader loader = new AdLoader(activity);
		final List<AdEntry> entries = new ArrayList<AdEntry>();
		loader.requestAd("example.feed", 2, new AdLoadListener() {
			public void onAdLoaded(List<AdEntry> ads) { print("native onAdLoaded " + ads.size()); entries.addAll(ads); }
			public void onError(ErrorCode error) { print("native onError " + error); }
		});
		settle();
		// get(0) needs onAdLoaded to have run during the settle above; an empty list would throw
		// here.
		loader.buildView(entries.get(0), 720, printer("native", feedBox));
		settle();
		AdRun.click(feedBox);
		settle();
	}
}
