/*
 * Shows an array of items as a list inside the dialog body supplied by BaseDialogFragment. The
 * layout holds a RecyclerView that gets a linear layout manager, a divider decoration and a single
 * ItemListAdapter. setItems and setOnItemClickListener write straight to that adapter and return
 * this for chaining, so they work whether they run before or after onCreateContentView builds the
 * view.
 */
package dialoglib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.adapter.ItemListAdapter;
import app.dialog.base.BaseDialogFragment;
import app.dialog.listener.OnItemClickListener;
import com.telrolia.widget.divider.LinearDividerItemDecoration;

/**
 * 列表对话框
 */
public class ListDialogFragment extends BaseDialogFragment {

    /**
     * Created on first use by getAdapter. The setters and the RecyclerView therefore share one
     * instance, and items set before the view exists are still shown.
     */
    private ItemListAdapter adapter;
    private CharSequence[] items;

    private ItemListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ItemListAdapter();
        }
        return adapter;
    }

    private void setupRecyclerView(View parent) {
        RecyclerView recList = (RecyclerView) parent.findViewById(IdRes.recList);
        // Tells the RecyclerView that changes to adapter contents do not change its own size, so
        // it can skip relayout of itself when items change.
        recList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recList.setLayoutManager(layoutManager);
        int gap = 1;
        recList.addItemDecoration(
                new LinearDividerItemDecoration(getActivity(), gap, DrawableRes.dialoglib_line_gray, false));
        recList.setAdapter(getAdapter());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // a container here. The view is returned unattached for the base class to place.
        View parent = inflater.inflate(LayoutRes.dialoglib_list, null, false);
        setupRecyclerView(parent);
        return parent;
    }

    /**
     * Stores the array and hands it to the adapter in the same call. Calling it again replaces the
     * items the adapter holds.
     */
    public ListDialogFragment setItems(CharSequence[] items) {
        this.items = items;
        getAdapter().setItems(this.items);
        return this;
    }

    public ListDialogFragment setOnItemClickListener(OnItemClickListener listener) {
        getAdapter().setOnItemClickListener(listener);
        return this;
    }
}
