/*
 * Error consumer for the element-data request. It hides the progress bar, reports net_error and
 * sets the chart's no-data description, leaving dataCache as it was.
 */
package net.synero.fjoceaninfo.realseastate;

import android.view.View;

import io.reactivex.functions.Consumer;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * A failed element-data request: the chart shows its no-data text and a toast tells of the error.
 */
final class ValueErrorHandler implements Consumer<Throwable> {

    private final RealSeaStateGraphFragment fragment;

    ValueErrorHandler(RealSeaStateGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        fragment.progressBar.setVisibility(View.GONE);
        throwable.printStackTrace();
        fragment.showToast(BaseApplication.instance.getString(R.string.net_error));
        fragment.chart.setNoDataTextDescription("无数据");
        // The redraw makes the new no-data description appear at once instead of on the chart's
        // next layout.
        fragment.chart.invalidate();
    }
}
