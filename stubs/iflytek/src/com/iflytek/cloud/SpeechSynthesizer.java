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

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Records the text; there is no audio device, so the speech ends as soon as it begins. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        spoken.add(text);
        listener.onSpeakBegin();
        listener.onSpeakProgress(100, 0, text.length());
        listener.onCompleted(null);
        return 0;
    }
}
