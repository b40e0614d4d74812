/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech device and cloud service
 * that cannot be had here. Written from the callers in voice.assistant; it recognises and
 * synthesises nothing: a run or test hands it the wake-up, and speech is only recorded.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this(errorCode, "");
    }

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (错误码:" + errorCode + ")" : getMessage();
    }
}
