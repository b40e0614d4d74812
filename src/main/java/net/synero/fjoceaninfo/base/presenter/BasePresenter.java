/*
 * Holds what a page's presenter works with: its view, its model, a context and the disposables of
 * its requests. attachView must come first, and it builds the model last, so createModel can
 * already use view and context.
 */
package net.synero.fjoceaninfo.base.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A page's presenter: the page attaches itself as the view; the model is made by the subclass.
 * Requests are kept in disposables and dropped with the page.
 *
 * @param <V> the page's view interface, implemented by an activity or a fragment
 * @param <M> the model that fetches and stores the data
 */
public abstract class BasePresenter<V, M> implements Destroyable {
    protected V view;
    protected M model;
    protected Context context;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract M createModel();

    public void attachView(V view) {
        this.view = view;
        // A fragment gives its activity, which is null while detached; any other view must itself
        // be a Context or this cast fails.
        this.context = view instanceof Fragment ? ((Fragment) view).getActivity() : (Context) view;
        this.model = createModel();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }
}
