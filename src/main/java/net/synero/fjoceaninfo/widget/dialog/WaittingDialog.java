/*
 * Small blocking progress dialog at 0.3 of the width scale that touches outside cannot dismiss.
 * Its view is a progress bar layout on a semi-transparent black rounded rectangle with a 5 dp
 * corner radius.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import com.flyco.dialog.widget.base.BaseDialog;

import base.common.ui.drawable.ShapeDrawables;
import net.synero.fjoceaninfo.R;

/**
 * 阻塞dialog
 */
public class WaittingDialog extends BaseDialog<WaittingDialog> {


    private ProgressBar progressBar;

    public WaittingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        super.widthScale(0.3f);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.dialog_waitting, null);
        progressBar = (ProgressBar) view.findViewById(R.id.waitting_progress);
        view.setBackgroundDrawable(ShapeDrawables.roundRect(Color.parseColor("#33000000"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }
}
