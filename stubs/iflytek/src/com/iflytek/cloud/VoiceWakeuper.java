/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech device and cloud service
 * that cannot be had here. Written from the callers in voice.assistant; it recognises and
 * synthesises nothing: a run or test hands it the wake-up, and speech is only recorded.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class VoiceWakeuper {
    /** The event that carries a chunk of recorded audio under the key "data". */
    public static final int EVENT_RECORD_DATA = 21003;

    private static VoiceWakeuper wakeuper;
    private final Map<String, String> params = new HashMap<>();
    private WakeuperListener listener;

    public static synchronized VoiceWakeuper createWakeuper(Context context, InitListener initListener) {
        wakeuper = new VoiceWakeuper();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return wakeuper;
    }

    public static VoiceWakeuper getWakeuper() {
        return wakeuper;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * Opens no microphone, unlike the SDK: only wakeUp and recordData hand the listener anything,
     * and onBeginOfSpeech, onVolumeChanged and onError are never called.
     */
    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        return 0;
    }

    public void stopListening() {
        listener = null;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** Hands the listener a wake-up, as the microphone would when the wake word is heard. */
    public void wakeUp(String resultJson) {
        if (listener != null) {
            listener.onResult(new WakeuperResult(resultJson));
        }
    }

    /** Hands the listener one chunk of recorded audio (notify_record_data). */
    public void recordData(byte[] audio) {
        if (listener != null && "1".equals(params.get("notify_record_data"))) {
            Bundle data = new Bundle();
            data.putByteArray("data", audio);
            listener.onEvent(EVENT_RECORD_DATA, 0, 0, data);
        }
    }
}
