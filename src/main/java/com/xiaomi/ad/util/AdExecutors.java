/*
 * Holds one shared cached thread pool, built with AdThreadFactory, for callers to submit
 * background work to; it creates threads on demand and reuses idle ones.
 */
package com.xiaomi.ad.util;

import com.xiaomi.ad.internal.common.util.thread.AdThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdExecutors {
    public static ExecutorService executor = Executors.newCachedThreadPool(new AdThreadFactory());
}
