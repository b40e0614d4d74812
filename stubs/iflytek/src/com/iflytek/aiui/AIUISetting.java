/*
 * Stand-in for the iFlytek AIUI SDK (com.iflytek.aiui), a dialogue cloud service that cannot be
 * had here. Written from the callers in voice.assistant: the agent records the messages it is
 * sent, and a run or test hands its listener the dialogue events.
 */
package com.iflytek.aiui;

public class AIUISetting {
    public enum LogLevel { debug, info, warn, error, none }

    private static LogLevel logLevel = LogLevel.info;

    /**
     * Only stored: the stub logs nothing.
     */
    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
