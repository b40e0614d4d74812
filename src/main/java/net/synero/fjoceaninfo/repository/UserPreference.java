/*
 * Reads twelve settings from the default shared preferences into a Settings value, using the
 * matching DEFAULTS field for any missing key. Settings compares and hashes all twelve fields, so
 * two loads can be compared to find a change.
 */
package net.synero.fjoceaninfo.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Objects;

public class UserPreference {
    public static class Settings {
        public boolean wakeupEnabled;
        public boolean translationEnabled;
        public String transScene;
        public int eosTimeout;
        public boolean debugLogEnabled;
        public boolean saveDatalogEnabled;
        public String appId;
        public String key;
        public String scene;
        public boolean ttsEnabled;
        public boolean logEnabled;
        public String accent;

        /**
         * Returns false for null or any other type; string fields use Objects.equals, so two null
         * fields count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Settings) {
                Settings other = (Settings) obj;
                return other.wakeupEnabled == wakeupEnabled && other.ttsEnabled == ttsEnabled
                        && other.translationEnabled == translationEnabled && other.logEnabled == logEnabled
                        && other.debugLogEnabled == debugLogEnabled && other.saveDatalogEnabled == saveDatalogEnabled
                        && other.eosTimeout == eosTimeout
                        && Objects.equals(other.appId, appId) && Objects.equals(other.key, key)
                        && Objects.equals(other.scene, scene)
                        && Objects.equals(other.accent, accent) && Objects.equals(other.transScene, transScene);
            }
            return false;
        }

        /**
         * Hashes the same twelve fields that equals compares, so equal settings always get equal
         * hashes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(wakeupEnabled, ttsEnabled, translationEnabled, logEnabled, debugLogEnabled,
                    saveDatalogEnabled, eosTimeout, appId, key, scene, accent, transScene);
        }
    }

    /**
     * Its fields are public and not final, so writing to them changes the fallback for every later
     * loadSettings call.
     */
    public static final Settings DEFAULTS;

    static {
        DEFAULTS = new Settings();
        DEFAULTS.wakeupEnabled = false;
        DEFAULTS.translationEnabled = false;
        DEFAULTS.transScene = "trans";
        DEFAULTS.eosTimeout = 1000;
        DEFAULTS.debugLogEnabled = true;
        DEFAULTS.saveDatalogEnabled = false;
        DEFAULTS.appId = "";
        DEFAULTS.key = "";
        DEFAULTS.scene = "main";
        DEFAULTS.ttsEnabled = true;
        DEFAULTS.logEnabled = false;
        DEFAULTS.accent = "mandarin";
    }

    private final SharedPreferences preferences;

    /**
     * Uses the default preference file of the context's package.
     */
    public UserPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call returns a new Settings object, so a copy the caller already holds does not change
     * and can be compared with the new one.
     */
    public Settings loadSettings() {
        Settings settings = new Settings();
        settings.wakeupEnabled = preferences.getBoolean("aiui_wakeup", DEFAULTS.wakeupEnabled);
        settings.translationEnabled = preferences.getBoolean("aiui_translation", DEFAULTS.translationEnabled);
        settings.transScene = preferences.getString("trans_scene", DEFAULTS.transScene);
        // The timeout is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException, and a value stored as another type makes getString throw
        // ClassCastException. When the key is absent, "1000" parses to 1000.
        settings.eosTimeout = Integer.valueOf(preferences.getString("aiui_eos", String.valueOf(DEFAULTS.eosTimeout)));
        settings.debugLogEnabled = preferences.getBoolean("aiui_debug_log", DEFAULTS.debugLogEnabled);
        settings.saveDatalogEnabled = preferences.getBoolean("aiui_save_datalog", DEFAULTS.saveDatalogEnabled);
        settings.appId = preferences.getString("appid", DEFAULTS.appId);
        settings.key = preferences.getString("key", DEFAULTS.key);
        settings.scene = preferences.getString("scene", DEFAULTS.scene);
        settings.ttsEnabled = preferences.getBoolean("aiui_tts", DEFAULTS.ttsEnabled);
        settings.logEnabled = preferences.getBoolean("aiui_log", DEFAULTS.logEnabled);
        settings.accent = preferences.getString("aiui_accent", DEFAULTS.accent);
        return settings;
    }


}
