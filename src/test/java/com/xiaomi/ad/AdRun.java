package com.xiaomi.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.ad.config.AppContext;
import com.xiaomi.ad.config.model.ActivityRequest;
import com.xiaomi.ad.config.model.AdData;
import com.xiaomi.ad.util.AdExecutors;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Test plumbing: the SDK's executor made single-threaded so a run can wait for it. */
public final class AdRun {
	/**
	 * With a single thread, waiting on an empty task proves that every task queued before it has
	 * finished.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	static {
		AdExecutors.executor = EXECUTOR;
	}

	/** A resumed activity, the app context set as an app sets it; call first (it installs the executor). */
	public static Activity activity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.setContext(activity);
		return activity;
	}

	/** Waits for the executor, then runs what it posted to the main looper (and the frames after). */
	public static void settle() throws Exception {
		// Three rounds, because main-looper work can post back to the executor and the reverse.
		// Each round advances the clock 100 ms so short delayed posts run.
		for (int i = 0; i < 3; i++) {
			EXECUTOR.submit(new Runnable() { public void run() {} }).get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Holds the executor until the latch is counted down. */
	public static CountDownLatch hold() {
		// The task occupies the only thread, so every later task waits until countDown. A latch
		// never counted down makes settle block forever.
		final CountDownLatch latch = new CountDownLatch(1);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try { latch.await(); } catch (InterruptedException ignored) {}
			}
		});
		return latch;
	}

	/**
	 * Depth first and in child order; returns null when nothing matches, which skip, label and
	 * click do not check.
	 */
	public static View find(View v, Class<?> type) {
		if (type.isInstance(v)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The first Button found is taken as the skip control.
	 */
	public static void skip(View root) { find(root, Button.class).performClick(); }

	public static String label(View root) { return ((TextView) find(root, TextView.class)).getText().toString(); }

	/** A native ad as the server serves it. */
	public static ActivityRequest ad(String positionId, long id, long validPeriod) throws Exception {
		JSONObject value = new JSONObject().put("positionId", positionId).put("validPeriod", validPeriod);
		// The value goes in as a JSON string, not a nested object, and adType 0 is the native
		// type.
		return (ActivityRequest) AdData.parse(new JSONObject().put("id", id).put("adType", 0).put("value", value.toString()));
	}

	/** Taps the ad panel (the parent of its label). */
	public static void click(View root) { ((View) find(root, TextView.class).getParent()).performClick(); }
}
