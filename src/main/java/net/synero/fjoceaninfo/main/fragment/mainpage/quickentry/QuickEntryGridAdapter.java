/*
 * Adapts one page's quick-entry items to a grid. Each cell shows the item's icon and title from
 * item_quick_entry, and the cell view is tagged with its item so the click handler can read the
 * item back from the view.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;

public class QuickEntryGridAdapter extends BaseAdapter
{
    private LayoutInflater inflater = null;
    private ArrayList<QuickEntryItemModel> items = null;

    public QuickEntryGridAdapter(Context context, ArrayList<QuickEntryItemModel> items)
    {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setItems(ArrayList<QuickEntryItemModel> items)
    {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list, as when a page is created before it gets items, counts as an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // Reuses a recycled cell when the grid offers one and inflates only when convertView is
        // null.
        if (view == null)
        {
            view = inflater.inflate(R.layout.item_quick_entry, null, false);
        }
        QuickEntryItemModel item = (QuickEntryItemModel) getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.quick_entry_icon);
        icon.setImageDrawable(view.getContext().getResources().getDrawable(item.getIconRes()));
        TextView title = (TextView) view.findViewById(R.id.quick_entry_title);
        title.setText(item.getTitle());
        // QuickEntryPageFragment's click listener reads this tag to choose the activity to start.
        view.setTag(item);
        return view;
    }
}
