/*
 * Stand-in for the iFlytek AIUI SDK (com.iflytek.aiui), a dialogue cloud service that cannot be
 * had here. Written from the callers in voice.assistant: the agent records the messages it is
 * sent, and a run or test hands its listener the dialogue events.
 */
package com.iflytek.aiui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AIUIAgent {
    private final String config;
    private AIUIListener listener;
    private final List<AIUIMessage> sent = new ArrayList<>();

    private AIUIAgent(String config, AIUIListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String config, AIUIListener listener) {
        return new AIUIAgent(config, listener);
    }

    /**
     * This only records the message and never answers, unlike the real SDK, which sends it to the
     * AIUI service and returns the replies as listener events.
     */
    public void sendMessage(AIUIMessage message) {
        sent.add(message);
    }

    public List<AIUIMessage> getSentMessages() {
        return sent;
    }

    /** Hands the listener one event, as the dialogue service would. */
    public void deliver(AIUIEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public void destroy() {
        listener = null;
    }
}
