/*
 * The loading and message calls that any presenter can make on its page.
 */
package net.synero.fjoceaninfo.base.view;

/**
 * What every presenter asks of its page. showToast is the bases' own (BaseActivity,
 * BaseFragment2).
 */
public interface MvpView {
    void showLoading();

    void hideLoading();

    void showToast(String message);
}
