/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), a speech device and cloud service
 * that cannot be had here. Written from the callers in voice.assistant; it recognises and
 * synthesises nothing: a run or test hands it the wake-up, and speech is only recorded.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    /** Every text that was asked to be spoken, in order. */
    private static final List<String> spoken = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    /** The code the next startSpeaking refuses with (e.g. engine not ready), or 0. */
    private static int refuseCode;
    /** The error the next speech ends with (a synthesis or network fault), or null. */
    private static SpeechError endError;

    /**
     * Returns a synthesizer even before createUtility is called, whereas the SDK gives null then.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return synthesizer;
    }

    public static List<String> getSpokenTexts() {
        return spoken;
    }

    /** The next startSpeaking returns this code and speaks nothing, as an engine not ready does. */
    public static void refuseNext(int code) {
        refuseCode = code;
    }

    /** The next speech ends with this error, as a synthesis or network fault does. */
    public static void failNext(SpeechError error) {
        endError = error;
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
     * Records the text; there is no audio device, so the speech ends as soon as it begins (with the
     * error that failNext set, if any).
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        int code = refuseCode;
        refuseCode = 0;
        if (code != 0) {
            return code;
        }
        SpeechError error = endError;
        endError = null;
        spoken.add(text);
        listener.onSpeakBegin();
        listener.onSpeakProgress(100, 0, text.length());
        listener.onCompleted(error);
        return 0;
    }
}
