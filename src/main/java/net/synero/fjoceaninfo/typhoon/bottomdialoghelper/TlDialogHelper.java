/*
 * Shows a legend image in a bottom dialog and posts a ParamStore cancel event when the dialog is
 * cancelled or onClick is called. The bitmap is loaded once, in the constructor, and stays in the
 * view for the helper's lifetime.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.widget.dialog.BottomDialog;

public class TlDialogHelper extends BaseDialogHelper implements View.OnClickListener, DialogInterface.OnCancelListener {

    public TlDialogHelper(Context context) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.tl, null, false);
        imageView.setImageBitmap(BitmapLoader.loadBitmap(context, R.mipmap.tlt));
        dialog = new BottomDialog(context, imageView, "图例");
        dialog.setOnCancelListener(this);
        // Touches outside the dialog do not cancel it, so no cancel event comes from them.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_TL_CANCEL"));
    }

    @Override
    public void onClick(View v) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_TL_CANCEL"));
    }
}
