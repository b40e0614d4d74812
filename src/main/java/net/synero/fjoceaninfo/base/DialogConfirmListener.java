/*
 * Dismisses the dialog held in the fragment's field and calls startLocation, which builds a new
 * client whose result reaches LocationCallback again.
 */
package net.synero.fjoceaninfo.base;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * "是" in the failed-location dialog: locates again.
 */
class DialogConfirmListener implements OnBtnClickL {
    private final LocationFragment<?> fragment;

    DialogConfirmListener(LocationFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBtnClick() {
        fragment.dialog.dismiss();
        fragment.startLocation();
    }
}
