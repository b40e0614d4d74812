/*
 * Adapts a JSONArray of ground objects to grid cells. Each cell shows the object's "YCMC" text and
 * carries the object as its view tag for the click handler.
 */
package net.synero.fjoceaninfo.main.fisherysea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FishingGroundAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private JSONArray items = null;

    public FishingGroundAdapter(Context context, JSONArray items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            // 补齐空Item, 保证每行有相同数量的Item
            int remainder = items.length() % 3;
            if (remainder > 0) {
                for (int i = 0; i < 3 - remainder; i++) {
                    items.put(new JSONObject());
                }
            }
            return items.length();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; its text and tag are overwritten on every call, so it
        // never keeps an earlier item.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.action_sheet_gridview_item, null, false);
        }
        JSONObject currentItem = (JSONObject) getItem(position);

        TextView groundText = (TextView) convertView.findViewById(R.id.action_sheet_gridview_item_text);
        // Padding objects have no YCMC, so optString gives an empty string and the cell shows
        // blank.
        groundText.setText(currentItem.optString("YCMC").toString());
        convertView.setTag(currentItem);
        return convertView;
    }
}
