package com.tallavel.gridphoto.util;

import android.os.SystemClock;

/**
 * Debounces taps: a second tap on the same control within a short interval is a fast click.
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 800;
    private static int lastId;
    private static long lastTime;

    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        // Only the same id counts: A, then B, then A within 800 ms is never fast, because B resets
        // lastId.
        boolean fast = id == lastId && now - lastTime < MIN_INTERVAL;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
