/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech device and cloud service
 * that cannot be had here. Written from the callers in voice.assistant; it recognises and
 * synthesises nothing: a run or test hands it the wake-up, and speech is only recorded.
 */
package com.iflytek.cloud;

public class WakeuperResult {
    private final String result;

    public WakeuperResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
