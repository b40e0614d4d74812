/*
 * Static helpers over two preferences, both reached through BaseApplication.instance, so they need
 * no context from the caller.
 */
package net.synero.fjoceaninfo.main.home2;

import org.json.JSONArray;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * The PUB home's stored area choices (SeaAreaPresenter). The chosen areas are the JSON array
 * under SY_CSXZ_CITY.
 */
public class CityStore {

    public static boolean hasSavedCity() {
        try {
            // Parses the stored text as a JSON array. Any parse failure returns false, and so does
            // an array with no entries; e.g. one stored area gives true.
            return new JSONArray(SharedPrefsUtils.getPreference(BaseApplication.instance, "SY_CSXZ_CITY", "").toString()).length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the first page locates by itself.
     */
    public static void setAutoLocate(boolean auto) {
        // Stored as a boolean under SY_AUTOLOCATE.
        SharedPrefsUtils.putPreference(BaseApplication.instance, "SY_AUTOLOCATE", auto);
    }
}
