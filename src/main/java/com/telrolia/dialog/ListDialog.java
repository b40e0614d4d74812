/*
 * Shows a vertical list of text items inside the shared dialog frame. The item and click-listener
 * setters can be called before the view exists, because both go to one lazily created adapter.
 * createContentView later inflates the list layout and attaches that same adapter to the
 * RecyclerView, so earlier settings carry over.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.widget.divider.DividerDecoration;

import app.dialog.adapter.ItemListAdapter;
import app.dialog.listener.OnItemClickListener;
import dialoglib.IdRes;
import dialoglib.LayoutRes;

public class ListDialog extends BaseDialogFragment {
    private CharSequence[] items;
    private ItemListAdapter adapter;

    private void setupRecyclerView(View top) {
        RecyclerView recyclerView = (RecyclerView) top.findViewById(IdRes.recList);
        // A fixed size means changes to the adapter's contents do not change the RecyclerView's
        // own size, so it can skip measuring itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, ColorRes.dialoglib_line_gray, false));
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Creates the adapter on first use and returns the same instance afterwards, so setters and
     * the view setup always share it.
     */
    private ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.dialoglib_list, null, false);
        setupRecyclerView(contentView);
        return contentView;
    }

    public ListDialog setItemListener(OnItemClickListener clickListener) {
        getAdapter().setOnItemClickListener(clickListener);
        return this;
    }

    public ListDialog setItems(CharSequence[] items) {
        this.items = items;
        // Passes the array reference straight to the adapter; the field and the adapter see the
        // same array.
        getAdapter().setItems(this.items);
        return this;
    }
}
