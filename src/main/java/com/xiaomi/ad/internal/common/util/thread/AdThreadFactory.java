package com.xiaomi.ad.internal.common.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's worker threads so they can be told apart.
 */
public class AdThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // The atomic counter keeps names unique under concurrent calls: ad-thread-1, ad-thread-2,
        // and so on.
        return new Thread(runnable, "ad-thread-" + count.incrementAndGet());
    }
}
