/*
 * A static, process-wide store of forecast JSON. It has a keyed map, plus one root object that
 * putBeach, putFishery and putTide write their sections into under fixed keys. Those three calls
 * do nothing until setCachedRoot has supplied a non-null root, so that call must come first.
 */
package net.synero.fjoceaninfo.application;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastDataCache {

    private static final HashMap<String, JSONObject> cacheMap = new HashMap<>();
    private static JSONObject cachedRoot = null;

    public static HashMap<String, JSONObject> getCacheMap() {
        // Returns the live map itself, so callers' changes are seen by everyone.
        return cacheMap;
    }

    public static void putCache(String key, JSONObject jsonObject) {
        cacheMap.put(key, jsonObject);
    }

    public static void putBeach(JSONObject jsonObject) {
        try {
            if (cachedRoot != null) {
                // Android's JSONObject.put removes the key when the value is null. A repeat call
                // replaces the earlier section.
                cachedRoot.put("BEACH", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putFishery(JSONObject jsonObject) {
        try {
            if (cachedRoot != null) {
                cachedRoot.put("FISHERY", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject getCachedRoot() {
        return cachedRoot;
    }

    /**
     * The object is stored by reference, so later puts change the caller's JSONObject too.
     */
    public static void setCachedRoot(JSONObject cachedRoot) {
        ForecastDataCache.cachedRoot = cachedRoot;
    }

    public static void putTide(JSONObject jsonObject) {
        try {
            if (cachedRoot != null) {
                cachedRoot.put("TIDE", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
