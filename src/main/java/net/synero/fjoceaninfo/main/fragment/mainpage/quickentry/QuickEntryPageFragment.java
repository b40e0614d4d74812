/*
 * Shows one page of at most ten quick-entry items in a grid and opens the activity of the tapped
 * item. QuickEntryPagerAdapter pushes the page's slice in through setItems and then calls refresh.
 * setItems may run before the view exists; the list is then kept and handed to the grid adapter
 * when onCreateView calls initView. The page's items are also written to the saved-instance
 * Bundle.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;

public class QuickEntryPageFragment extends Fragment
{
    /**
     * This page's slice; may be set before the grid adapter exists.
     */
    private ArrayList<QuickEntryItemModel> items = null;
    private QuickEntryGridAdapter adapter = null;
    /**
     * Takes the item from the cell's tag, set in QuickEntryGridAdapter.getView, instead of looking
     * it up by position.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            QuickEntryItemModel item = (QuickEntryItemModel) view.getTag();
            Intent intent = new Intent(view.getContext(), item.getActivityClass());
            getActivity().startActivity(intent);
        }
    };

    private void initView(View view)
    {
        GridView gv = (GridView) view.findViewById(R.id.quick_entry_grid);
        // Uses whatever list setItems stored earlier; a null list shows as an empty grid.
        this.adapter = new QuickEntryGridAdapter(view.getContext(), this.items);
        gv.setAdapter(this.adapter);
        gv.setOnItemClickListener(itemClickListener);
    }

    /**
     * Before onCreateView the adapter is null, so only the field is kept. Afterwards the adapter
     * also gets the list, but refresh is still needed to redraw.
     */
    public void setItems(ArrayList<QuickEntryItemModel> items)
    {
        this.items = items;
        if (this.adapter != null)
        {
            this.adapter.setItems(items);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.page_quick_entry, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Works because QuickEntryItemModel implements Parcelable.
        outState.putParcelableArrayList("ITEMLIST", items);
    }

    /**
     * Does nothing until onCreateView has built the grid adapter.
     */
    public void refresh()
    {
        if (this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }
    }
}
