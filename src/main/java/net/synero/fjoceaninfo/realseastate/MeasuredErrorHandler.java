/*
 * Error consumer for the measured-data request of RealSeaStateMeasuredDataFragment. It leaves
 * records untouched.
 */
package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Consumer;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * A failed measured-data request: the wait dialog closes and a toast tells of the error.
 */
final class MeasuredErrorHandler implements Consumer<Throwable> {

    private final RealSeaStateMeasuredDataFragment fragment;

    MeasuredErrorHandler(RealSeaStateMeasuredDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // The wait dialog is closed first, so a failed request does not leave the page blocked
        // behind it.
        fragment.waitingDialog.cancel();
        throwable.printStackTrace();
        fragment.showToast(BaseApplication.instance.getString(R.string.net_error));
    }
}
