// Stand-in for the ad server module's EventBus: hands events to the subscriber a view was made for.
package com.xiaomi.ad.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus defaultBus = new EventBus();

    /**
     * Subscriber to the event types it registered for; held weakly so a dropped view goes away.
     */
    private final Map<Object, Set<Class<?>>> subscriptions = new WeakHashMap<Object, Set<Class<?>>>();

    public static EventBus getDefault() {
        return defaultBus;
    }

    public synchronized void register(Object subscriber, Class<?> eventType) {
        Set<Class<?>> types = subscriptions.get(subscriber);
        if (types == null) {
            types = new HashSet<Class<?>>();
            subscriptions.put(subscriber, types);
        }
        types.add(eventType);
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }

    /**
     * Calls public onEvent(event) on each subscriber whose hashCode() is targetHash and that
     * registered for the event's type, on the calling thread.
     */
    public void post(Object event, int targetHash) {
        List<Object> targets = new ArrayList<Object>();
        synchronized (this) {
            for (Map.Entry<Object, Set<Class<?>>> entry : subscriptions.entrySet()) {
                Object subscriber = entry.getKey();
                if (subscriber != null && subscriber.hashCode() == targetHash && isRegistered(entry.getValue(), event)) {
                    targets.add(subscriber);
                }
            }
        }
        for (Object subscriber : targets) {
            deliver(subscriber, event);
        }
    }

    private static boolean isRegistered(Set<Class<?>> types, Object event) {
        for (Class<?> type : types) {
            if (type.isInstance(event)) {
                return true;
            }
        }
        return false;
    }

    private static void deliver(Object subscriber, Object event) {
        try {
            for (Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if ("onEvent".equals(method.getName()) && params.length == 1 && params[0].isInstance(event)) {
                    method.invoke(subscriber, event);
                    return;
                }
            }
            Log.w(TAG, "no onEvent for " + event.getClass().getName() + " in " + subscriber.getClass().getName());
        } catch (Exception e) {
            Log.e(TAG, "post " + event, e);
        }
    }
}
