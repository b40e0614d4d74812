// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share service
// that is not rebuilt. Written from this app's caller (typhoon ShareDialogHelper): only the members it calls.
package com.tencent.mm.sdk.modelmsg;

/** A web page to share. */
public class WXWebpageObject {
    public String webpageUrl;
}
