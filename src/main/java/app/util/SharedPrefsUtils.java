/*
 * Reads and writes single values in one fixed private preferences file. The runtime type of the
 * value passed in picks the typed getter or putter. Writes are saved through apply when reflection
 * finds it, and otherwise through commit.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @desc SharedPreferences 存储工具类
 */
public class SharedPrefsUtils {
    /**
     * The default value also selects the type, so a null or unsupported default returns null
     * without reading the file, and an Integer default reads an int.
     */
    public static Object getPreference(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("telroLia_preferences", Context.MODE_PRIVATE);
        if (value instanceof String) {
            return preferences.getString(key, (String) value);
        } else if (value instanceof Integer) {
            return preferences.getInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            return preferences.getFloat(key, (Float) value);
        } else if (value instanceof Long) {
            return preferences.getLong(key, (Long) value);
        } else {
            return null;
        }
    }

    public static void putPreference(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences("telroLia_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, so it reads back only with a String
            // default.
            editor.putString(key, object.toString());
        }
        ApplyCompat.applyOrCommit(editor);
    }

    private static class ApplyCompat {
        /**
         * Looked up once when the nested class is first used, and shared by every later write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply updates memory at once and saves to disk in the background, while
                    // commit below saves synchronously. commit runs when the lookup failed or the
                    // invocation threw.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
