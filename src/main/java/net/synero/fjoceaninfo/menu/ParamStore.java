/*
 * An event object with a name and a map of values, sent over the default EventBus. A sender fills
 * it with put and posts it with postEvent. Each subscriber that was registered through
 * registerSubscriber receives it and reads the values back with get or getOrDefault.
 */
package net.synero.fjoceaninfo.menu;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:事件数据携带者
 *
 */
public class ParamStore {
    private final String name;
    /**
     * A raw HashMap, so values go in and come out as Object, and the caller must cast them.
     */
    private final HashMap values;

    public ParamStore(String name) {
        this.name = name;
        values = new HashMap<>();
    }

    public String getName() {
        return name;
    }

    /**
     * A key stored with a null value returns null, not defaultValue, because the test is
     * containsKey rather than a null check.
     */
    public Object getOrDefault(String key, Object defaultValue) {
        if (values.containsKey(key)) {
            return values.get(key);
        } else {
            return defaultValue;
        }
    }

    public Object get(String key) {
        return getOrDefault(key, null);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public static void postEvent(ParamStore paramStore) {
        // Only subscribers registered on the same default bus, and not yet unregistered, receive
        // the event.
        EventBus.getDefault().post(paramStore);
    }

    /**
     * Pair this with unregisterSubscriber. Both go through the same EventBus.getDefault().
     */
    public static void registerSubscriber(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterSubscriber(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
