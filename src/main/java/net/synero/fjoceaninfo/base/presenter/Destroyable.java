/*
 * A single teardown call; BasePresenter implements it by disposing its requests.
 */
package net.synero.fjoceaninfo.base.presenter;

/**
 * What a page hands its presenter when it is destroyed (BaseActivity.onDestroy).
 */
public interface Destroyable {
    void onDestroy();
}
