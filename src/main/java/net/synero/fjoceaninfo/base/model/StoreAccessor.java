/*
 * Gives models one call to read a stored preference by key, passing defaultValue through to
 * SharedPrefsUtils unchanged.
 */
package net.synero.fjoceaninfo.base.model;

import android.content.Context;

import app.util.SharedPrefsUtils;

/**
 * Base of the models: fetching is their own, the stored preferences are read through here.
 */
public class StoreAccessor {

    public Object read(Context context, String key, Object defaultValue) {
        return SharedPrefsUtils.getPreference(context, key, defaultValue);
    }
}
