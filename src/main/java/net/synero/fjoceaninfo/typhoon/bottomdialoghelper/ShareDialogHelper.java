/*
 * Shares a webpage link about typhoon tracks to WeChat from a bottom dialog with two buttons. A
 * button click goes through onClick to shareToFriend or shareToTimeline. Both call sendWebpage
 * with a flag that picks the chat or timeline scene, then hide the dialog.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.BitmapUtils;
import net.synero.fjoceaninfo.widget.dialog.BottomDialog;

public class ShareDialogHelper extends BaseDialogHelper implements View.OnClickListener {

    private final IWXAPI wxApi;

    public ShareDialogHelper(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share, null);
        dialog = new BottomDialog(context, view, "分享");
        view.findViewById(R.id.btn_friend).setOnClickListener(this);
        view.findViewById(R.id.btn_timeline).setOnClickListener(this);
        // Created once per helper with the app id and reused for every send.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    private void shareToFriend() {
        boolean fromTimeline = false;
        sendWebpage(fromTimeline);
        hideDialog();
    }

    private void shareToTimeline() {
        boolean fromTimeline = true;
        sendWebpage(fromTimeline);
        hideDialog();
    }

    private void sendWebpage(boolean fromTimeline) {
        String url = "https://tf.ocean-data.example/release/index-fjmf.html" + "#route";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "福建海洋预报 - 台风路径";
        msg.description = "福建海洋预报";
        // The launcher icon is decoded on every send and encoded to PNG bytes as the message
        // thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(dialog.getContext().getResources(), R.mipmap.ic_launcher);
        msg.thumbData = BitmapUtils.toPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with a transaction string built from webpage by
        // BitmapUtils.appendTimestamp.
        req.transaction = BitmapUtils.appendTimestamp("webpage");
        req.message = msg;
        // true selects WXSceneTimeline and false selects WXSceneSession, a chat.
        req.scene = fromTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // Other view ids fall through with no action.
        switch (v.getId()) {
            case R.id.btn_friend:
                shareToFriend();
                break;
            case R.id.btn_timeline:
                shareToTimeline();
                break;
        }
    }
}
