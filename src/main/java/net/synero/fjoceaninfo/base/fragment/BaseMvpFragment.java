/*
 * Splits view creation in two. onCreateView keeps the inflater in a field and calls initView,
 * which must inflate the page and pass its root to bindView; onCreateView then returns that root.
 * onDestroy calls the presenter's onDestroy before super.
 */
package net.synero.fjoceaninfo.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

/**
 * Base of an MVP page: initView builds the page with the kept inflater and hands its root to
 * bindView; the subclass makes and attaches the presenter, which is dropped with the page.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment2<P> {

    protected LayoutInflater inflater;
    private View rootView;

    protected abstract void initView(Bundle bundle);

    /**
     * If initView never calls bindView, onCreateView returns null and the fragment has no view.
     */
    protected void bindView(View view) {
        this.rootView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        initView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // presenter stays null when the subclass never attached one, so this check skips it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
