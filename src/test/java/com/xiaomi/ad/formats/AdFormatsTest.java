/*
 * Exercises each ad format the way an app would, each test in a fresh activity whose content is a
 * single FrameLayout box. Every callback goes through hear, which adds " off main" to calls made
 * off the main thread, so each list assertion also checks the thread. settle runs the executor and
 * then the main looper; AdRun.hold blocks the single executor to stand in for a slow server;
 * idleFor moves the main clock to reach timeouts. Cached ads let some requests answer at once, and
 * that is asserted too.
 */
package com.xiaomi.ad.formats;

import static com.xiaomi.ad.AdRun.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.xiaomi.ad.AdEntry;
import com.xiaomi.ad.AdEventListener;
import com.xiaomi.ad.AdLoadListener;
import com.xiaomi.ad.AdRun;
import com.xiaomi.ad.AdView;
import com.xiaomi.ad.SplashListener;
import com.xiaomi.ad.config.model.AdEvent;
import com.xiaomi.ad.config.model.AdType;
import com.xiaomi.ad.config.model.ErrorCode;
import com.xiaomi.ad.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad formats as an app uses them, against the stand-in ad server module. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
	private Activity activity;
	private FrameLayout box;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = AdRun.activity();
		box = new FrameLayout(activity);
		activity.setContentView(box);
	}

	private void hear(String what) {
		// Any callback off the main thread gets a suffix, which breaks the expected list.
		heard.add(Looper.myLooper() == Looper.getMainLooper() ? what : what + " off main");
	}

	private AdEventListener recorder(final ViewGroup into) {
		return new AdEventListener() {
			public void onViewReady(View view) { hear("ready"); if (into != null) into.addView(view); }
			public void onAdShown() { hear("shown"); }
			public void onAdResult(AdEvent event) { hear(event.toString()); }
			public void onError(ErrorCode error) { hear("error " + error); }
		};
	}

	private SplashListener splashRecorder() {
		return new SplashListener() {
			public void onAdShow() { hear("show"); }
			public void onAdClick() { hear("click"); }
			public void onAdDismiss() { hear("dismiss"); }
			public void onAdError(String error) { hear("error " + error); }
		};
	}

	/**
	 * Advances the main looper's clock by the given time and runs every delayed task that becomes
	 * due.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void bannerShowsItsAdInTheContainerAndHearsItsEvents() throws Exception {
		BannerAd banner = new BannerAd(activity, box, new BannerAd.BannerListener() {
			public void onEvent(AdEvent event) { hear(event.toString()); }
		});
		banner.show("banner.1");
		settle();
		assertEquals("banner.1", AdRun.label(box));
		AdRun.click(box);
		AdRun.skip(box);
		settle();
		// Banner events arrive in the order of showing, tapping and skipping.
		assertEquals(asList("VIEW", "CLICK", "SKIP"), heard);
		banner.release();
		// Release empties the layout the banner placed at index 0 of the box.
		assertEquals(0, ((ViewGroup) box.getChildAt(0)).getChildCount());
	}

	@Test
	public void splashShowsItsAdAndFadesOutOnDismiss() throws Exception {
		new SplashAd(activity, box, android.R.color.black, splashRecorder()).show("splash.1");
		// The background comes from the color argument at once, before any ad has loaded.
		assertNotNull(box.getBackground());
		settle();
		assertEquals("splash.1", AdRun.label(box));
		AdRun.click(box);
		AdRun.skip(box);
		settle();
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(0, box.getChildCount());
		// Three more seconds pass, and still only show, click and dismiss are heard, so no delayed
		// callback fires after dismiss.
		idleFor(3000);
		assertEquals(asList("show", "click", "dismiss"), heard);
	}

	@Test
	public void splashTimesOutAfterTwoSecondsDropsTheLateResultAndReportsEachErrorOnce() throws Exception {
		// While the executor is held, no ad can arrive. The 2000 ms timeout fires between 1999 ms
		// and 2499 ms.
		CountDownLatch server = AdRun.hold();
		new SplashAd(activity, box, android.R.color.black, splashRecorder()).show("splash.2");
		idleFor(1999);
		assertTrue(heard.isEmpty());
		idleFor(500);
		assertEquals(asList("error ERROR_TIMEOUT"), heard);
		assertEquals(View.GONE, box.getVisibility());
		// Releasing the server lets the late result come back; it is dropped, so no view is added
		// and no second callback is heard.
		server.countDown();
		settle();
		assertEquals(0, box.getChildCount());
		assertEquals(1, heard.size());

		// A view error cancels the timeout, so it is the only error heard.
		heard.clear();
		server = AdRun.hold();
		SplashAd splash = new SplashAd(activity, new FrameLayout(activity), android.R.color.black, splashRecorder());
		splash.show("splash.3");
		// The view error is raised straight through SplashViewListener while the server is still
		// held.
		new SplashViewListener(splash).onError(ErrorCode.ERROR_CREATE_VIEW);
		idleFor(3000);
		server.countDown();
		settle();
		assertEquals(asList("error ERROR_CREATE_VIEW"), heard);
	}

	@Test
	public void interstitialLoadsTheAskedPositionPopsUpAndClosesOnSkip() throws Exception {
		InterstitialAd ad = new InterstitialAd(activity, box);
		ad.requestAd("inter.1", recorder(null));
		assertFalse(ad.isReady());
		settle();
		// The second request replaces the first; both report shown, but the popup shows inter.2.
		ad.requestAd("inter.2", recorder(null));
		settle();
		assertEquals(asList("shown", "shown"), heard);
		assertTrue(ad.isReady());
		ad.show();
		settle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("inter.2", AdRun.label(popup.getContentView()));
		AdRun.skip(popup.getContentView());
		settle();
		assertFalse(popup.isShowing());
		assertEquals(asList("shown", "shown", "VIEW", "SKIP"), heard);
		InterstitialAd again = new InterstitialAd(activity, box);
		again.requestAd("inter.1", recorder(null));
		// A new InterstitialAd for inter.1 is ready before any settle, because it is served from
		// the earlier load.
		assertTrue(again.isReady());
		again.show();
		settle();
		popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("inter.1", AdRun.label(popup.getContentView()));
		// The shared list gains VIEW when the second popup shows.
		assertEquals(asList("shown", "shown", "VIEW", "SKIP", "VIEW"), heard);
	}

	@Test
	public void adLoaderGivesEntriesBuildsTheirViewsThenServesFromCacheUpToTen() throws Exception {
		AdLoader loader = new AdLoader(activity);
		final List<AdEntry> entries = new ArrayList<AdEntry>();
		AdLoadListener into = new AdLoadListener() {
			public void onAdLoaded(List<AdEntry> ads) { entries.addAll(ads); }
			public void onError(ErrorCode error) { hear("error " + error); }
		};
		loader.requestAd("feed.1", 3, into);
		settle();
		assertEquals(3, entries.size());
		loader.buildView(entries.get(0), 480, recorder(box));
		settle();
		assertEquals("feed.1", AdRun.label(box));
		AdRun.click(box);
		settle();
		assertEquals(asList("ready", "VIEW", "CLICK"), heard);

		// Two are left in the cache; a request for one gets one, at once.
		entries.clear();
		loader.requestAd("feed.1", 1, into);
		// The two entries left in the cache answer at once, with no settle needed.
		assertEquals(1, entries.size());

		loader.requestAd("feed.2", 10, into);
		settle();
		// Ten entries for feed.2 join the one already held, making 11.
		assertEquals(11, entries.size());
		try {
			// A count above 10 throws, and the message names the limit.
			loader.requestAd("feed.3", 11, into);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("exceed 10"));
		}
	}

	@Test
	public void adViewHandsItsViewEventsAndErrorsToTheListenerOnTheMainThread() throws Exception {
		final AdView view = new AdView(activity, AdType.AD_NATIVE);
		view.setAdListener(recorder(null));
		view.loadAd(AdRun.ad("view.1", 1L, 60000));
		box.addView(view);
		// Loading is asynchronous: nothing is heard until settle.
		assertTrue(heard.isEmpty());
		settle();
		assertEquals(asList("ready", "VIEW"), heard);
		AdRun.EXECUTOR.submit(new Runnable() {
			// The error is posted from the executor thread, keyed by the view's hash code.
			public void run() { EventBus.getDefault().post(ErrorCode.ERROR_SERVER, view.hashCode()); }
		}).get();
		// After the post returns, still only two callbacks are heard; the error arrives only once
		// the main looper runs, and without the off-main suffix.
		assertEquals(2, heard.size());
		settle();
		assertEquals(asList("ready", "VIEW", "error ERROR_SERVER"), heard);
	}
}
