/*
 * Adapts the drawer's MenuItem list for a ListView, showing each item's icon and title.
 * MainActivity refills this list on mode changes, so after notifyDataSetChanged the count and rows
 * follow its current contents.
 */
package net.synero.fjoceaninfo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;

public class MenuAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied.
     */
    private ArrayList<MenuItem> items = null;

    private LayoutInflater inflater = null;

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call; convertView is not reused.
        View view = inflater.inflate(R.layout.list_item_main_menu_item, null, false);
        MenuItem item = items.get(position);
        ImageView icon = (ImageView)
                view.findViewById(R.id.iv_icon);
        TextView title = (TextView)
                view.findViewById(R.id.tv_title);
        icon.setImageDrawable(item.getIcon());
        title.setText(item.getTitle());
        // The tag lets MainActivity's click listener recover the MenuItem from the clicked row.
        view.setTag(item);
        return view;
    }

}
