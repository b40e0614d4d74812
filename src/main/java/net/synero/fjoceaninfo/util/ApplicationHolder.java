/*
 * Static slot for the Application. setApplication must run before getCacheDir or clearAppData,
 * because both dereference the field and throw NullPointerException while it is unset.
 */
package net.synero.fjoceaninfo.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * Holds the application for code that has no context of its own.
 */
public class ApplicationHolder {
    /**
     * One static value for the whole process; a later setApplication replaces it for every caller.
     */
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static File getCacheDir() {
        return application.getCacheDir();
    }

    /**
     * Withdraws consent: clears all of the app's data (preferences, files, caches), after which
     * the system ends the app; the next start asks for consent again.
     */
    public static void clearAppData() {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        manager.clearApplicationUserData();
    }
}
