/*
 * Wraps UMConfigure in two steps: preInit may run at any start, and init runs only after the user
 * accepts the policy. isMainProcess lets callers run them in the app's main process alone.
 */
package net.synero.fjoceaninfo.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng statistics. The app key and channel come from the manifest's UMENG_APPKEY and
 * UMENG_CHANNEL meta-data (null here).
 */
public class UmengAnalytics {

    /**
     * Collects nothing; allowed before the user has agreed to the policy.
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, null, null);
    }

    /**
     * Starts collecting; only after the user has agreed to the policy.
     */
    public static void init(Context context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static boolean isMainProcess(Context context) {
        // Finds this process by pid among the running app processes and compares its name with the
        // package name, which the main process carries.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no list, or when this pid is not in it, the answer is true, so callers treat the
        // process as the main one.
        if (manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
