/*
 * Feeds one group's stations to a three-column grid as one text cell per station, tagging each
 * cell with its JSON for the click handler.
 */
package net.synero.fjoceaninfo.cityforecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private JSONArray items = null;

    public StationAdapter(Context context, JSONArray stations) {
        this.inflater = LayoutInflater.from(context);
        this.items = stations;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (this.items != null) {
            // pad the list with empty cells so every grid row of 3 is full
            int mod = this.items.length() % 3;
            if (mod > 0) {
                for (int i = 0; i < 3 - mod; i++) {
                    this.items.put(new JSONObject());
                }
            }
            size = this.items.length();
        }
        return size;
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
        // Reuses the recycled cell when the grid offers one.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.station_picker_grid_item, null, false);
        }
        // Padding cells show empty text, because optString returns an empty string for a missing
        // QYMC.
        JSONObject o = (JSONObject) getItem(position);
        ((TextView) convertView.findViewById(R.id.station_tv))
                .setText(o.optString("QYMC"));
        convertView.setTag(o);
        return convertView;
    }
}
