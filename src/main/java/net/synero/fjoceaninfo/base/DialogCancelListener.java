/*
 * Dismisses whichever dialog the fragment's package field holds, then posts a ParamStore event
 * that carries only its name.
 */
package net.synero.fjoceaninfo.base;

import com.flyco.dialog.listener.OnBtnClickL;

import net.synero.fjoceaninfo.menu.ParamStore;

/**
 * "否" in the failed-location dialog: the pages go on without a fix ("MSG_LOCATIONCANCEL").
 */
class DialogCancelListener implements OnBtnClickL {
    private final LocationFragment<?> fragment;

    DialogCancelListener(LocationFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBtnClick() {
        fragment.dialog.dismiss();
        ParamStore.postEvent(new ParamStore("MSG_LOCATIONCANCEL"));
    }
}
