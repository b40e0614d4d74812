/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech device and cloud service
 * that cannot be had here. Written from the callers in voice.assistant; it recognises and
 * synthesises nothing: a run or test hands it the wake-up, and speech is only recorded.
 */
package com.iflytek.cloud;

public class Setting {
    private static boolean showLog = true;

    /**
     * Only stored: the stub logs nothing.
     */
    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
