/*
 * Error consumer shared by the fragment's three data requests: it prints the stack trace, shows
 * the fetch error string through BaseApplication.instance, and calls onLoadFinished so a failure
 * ends a request just as a reply does.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import io.reactivex.functions.Consumer;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * A failed wind force, wave height or hydrology request shows a message and still counts toward
 * the three completions.
 */
final class RealSeaStateErrorCallback implements Consumer<Throwable> {

    private final RealSeaStateFragment fragment;

    RealSeaStateErrorCallback(RealSeaStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        fragment.showToast(BaseApplication.instance.getString(R.string.error_fetch_data));
        fragment.onLoadFinished();
    }
}
