// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a share service
// that is not rebuilt. Written from this app's caller (typhoon ShareDialogHelper): only the members it calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /**
     * The stand-in shares nothing: WeChat is not on this host, so every request is refused and
     * logged as "not installed".
     */
    public static IWXAPI createWXAPI(Context context, final String appId) {
        // The context is ignored here, whereas WeChat's SDK keeps it to reach the WeChat app.
        return new IWXAPI() {
            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.w("WXAPI", "WeChat is not installed; request " + req.transaction + " of " + appId + " not sent");
                return false;
            }
        };
    }
}
