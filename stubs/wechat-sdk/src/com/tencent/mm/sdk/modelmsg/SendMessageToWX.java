// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share service
// that is not rebuilt. Written from this app's caller (typhoon ShareDialogHelper): only the members it calls.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /** A share request: to a chat session or to the timeline. */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
