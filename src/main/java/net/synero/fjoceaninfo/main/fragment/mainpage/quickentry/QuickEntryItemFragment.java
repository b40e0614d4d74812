/*
 * Shows a grid of quick-entry items. setItems can run before or after the view exists: before, the
 * list waits in items and setupGridView hands it to the new adapter when onCreateView runs; after,
 * it goes straight to the live adapter. Taps on the grid go to a QuickEntryItemClickListener built
 * with this fragment, and the list is written to the saved state under "ITEMLIST".
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;

public class QuickEntryItemFragment extends Fragment {

    /**
     * Stays null until setItems is called; setupGridView passes whatever is here, including null,
     * to the adapter.
     */
    private ArrayList<QuickEntryItemModel> items = null;
    private QuickEntryGridAdapter adapter = null;

    private AdapterView.OnItemClickListener itemClickListener = new QuickEntryItemClickListener(this);

    private void setupGridView(View v) {

        GridView gridView = v.findViewById(R.id.g_quick_enter_entry_item_gridView);
        adapter = new QuickEntryGridAdapter(v.getContext(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Before onCreateView the adapter is null, so the list is only stored and reaches the grid
     * later through setupGridView.
     */
    public void setItems(ArrayList<QuickEntryItemModel> items) {
        this.items = items;
        if (adapter != null) {
            adapter.setItems(this.items);
        }
    }

    /**
     * Passes no new list, only tells the grid to redraw from the adapter's data; does nothing
     * before the view has been created.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against container
        // and the view is not attached here.
        View v = inflater.inflate(R.layout.v_quick_enter_entry_item_fragment, null, false);
        setupGridView(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList requires QuickEntryItemModel to be Parcelable; a null items list
        // is stored as null.
        outState.putParcelableArrayList("ITEMLIST", items);
    }
}
