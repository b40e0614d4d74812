// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share service
// that is not rebuilt. Written from this app's caller (typhoon ShareDialogHelper): only the members it calls.
package com.tencent.mm.sdk.modelmsg;

/** The message to share: its object, title, description and thumbnail bytes. */
public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /**
     * Only web pages are accepted here, where WeChat's SDK takes any media object.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
