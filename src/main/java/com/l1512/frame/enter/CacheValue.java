/*
 * Keeps values in one static map shared across the process, keyed either by a single tag or, one
 * level deeper, by an activity tag plus a value id. For the two-key form, push creates the inner
 * map on first use, and consume deletes the inner map once its last entry is taken. The getters
 * cast without a check, so asking for the wrong type fails with ClassCastException where the
 * caller assigns the result.
 */
package com.l1512.frame.enter;

import java.util.HashMap;
import java.util.Map;

public class CacheValue {
    private static final Map<String, Object> cacheValueMap = new HashMap<>();


    public static void push(String tag, Object value) {
        cacheValueMap.put(tag, value);
    }


    public static <T> void push(String activityTag, String value_id, Object value) {
        Map map = (HashMap) cacheValueMap.get(activityTag);
        if (map == null) {
            map = new HashMap();
            cacheValueMap.put(activityTag, map);
        }
        map.put(value_id, value);
    }

    public static <T> T consume(String tag) {
        return (T) cacheValueMap.remove(tag);
    }

    public static <T> T get(String tag) {
        return (T) cacheValueMap.get(tag);
    }

    public static <T> T consume(String activityTag, String value_id) {
        Map map = (HashMap) cacheValueMap.get(activityTag);
        if (map == null) return null;
        Object result = map.remove(value_id);
        // Dropping the emptied inner map means a later get(activityTag, id) takes the map == null
        // branch instead of searching an empty map.
        if (map.size() == 0) cacheValueMap.remove(activityTag);
        return (T) result;
    }

    public static <T> T get(String activityTag, String value_id) {
        Map map = (HashMap) cacheValueMap.get(activityTag);
        if (map == null) return null;
        return (T) map.get(value_id);
    }

    public static void clearAll() {
        cacheValueMap.clear();
    }

    public static Object clear(String tag) {
        return cacheValueMap.remove(tag);
    }

}
