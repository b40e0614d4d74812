// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share service
// that is not rebuilt. Written from this app's caller (typhoon ShareDialogHelper): only the members it calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** Hands the request to WeChat; false when it could not be handed on. */
    boolean sendReq(SendMessageToWX.Req req);
}
