/*
 * Error consumer for the element-list request of RealSeaStateGraphFragment. It changes no fragment
 * state, so stationList and adapter keep what they held before the failure.
 */
package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Consumer;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * A failed element-list request: a toast tells of the error; the next ensureStations asks again.
 */
final class DataErrorHandler implements Consumer<Throwable> {

    private final RealSeaStateGraphFragment fragment;

    DataErrorHandler(RealSeaStateGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // The trace goes only to the log, and the user sees just the generic net_error text.
        throwable.printStackTrace();
        fragment.showToast(BaseApplication.instance.getString(R.string.net_error));
    }
}
