/*
 * Defers building a pager page's content until the page is shown. onCreateView returns an empty
 * FrameLayout and fills it at once only if the page is already visible; otherwise the first
 * visible hint after the view exists fills it. The contentCreated flag makes onCreateViewLazy run
 * at most once per view, and the presenter is torn down before the fragment itself.
 */
package net.synero.fjoceaninfo.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

/**
 * Base of a pager page that builds its content only once it is shown: onCreateViewLazy runs when
 * the page is visible to the user and hands its root to setContentView.
 */
public abstract class LazyFragment<P extends BasePresenter> extends BaseFragment2<P> {

    protected LayoutInflater inflater;
    private FrameLayout layout;
    /**
     * Kept from onCreateView because onCreateViewLazy may run later, from setUserVisibleHint, and
     * still needs it.
     */
    private Bundle savedState;
    private boolean contentCreated;

    protected abstract void onCreateViewLazy(Bundle savedInstanceState);

    /**
     * Needs the frame made in onCreateView; a second call swaps the old content out rather than
     * stacking views.
     */
    protected void setContentView(View view) {
        layout.removeAllViews();
        layout.addView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        this.layout = new FrameLayout(inflater.getContext());
        // Reset for each new view, so a rebuilt view builds its content again on its next visible
        // hint.
        contentCreated = false;
        if (getUserVisibleHint()) {
            createContent();
        }
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check ignores hints that arrive before onCreateView; onCreateView checks the
        // hint itself when it runs.
        if (isVisibleToUser && layout != null) {
            createContent();
        }
    }

    private void createContent() {
        if (!contentCreated) {
            contentCreated = true;
            onCreateViewLazy(savedState);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
