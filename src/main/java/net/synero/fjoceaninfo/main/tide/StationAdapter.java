/*
 * Feeds a grid of tide stations from a JSON array, with one cell per station object showing its
 * ALIAS text. The array is padded in place with empty objects so its length is a multiple of
 * three. Each cell's view carries its station object as a tag for a click handler to read.
 */
package net.synero.fjoceaninfo.main.tide;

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

    private JSONArray stations = null;
    private LayoutInflater inflater = null;

    public StationAdapter(Context context, JSONArray stations) {
        inflater = LayoutInflater.from(context);
        this.stations = stations;
    }

    @Override
    public int getCount() {
        if (stations != null) {
            // pad with empty items so the last grid row of three is full
            int mod = stations.length() % 3;
            // For example, 7 stations give mod 1, so two empty objects are appended and 9 is
            // returned; once padded, mod is 0 and later calls add nothing. The padding is written
            // into the caller's array.
            if (mod > 0) {
                for (int i = 0; i < 3 - mod; i++) {
                    stations.put(new JSONObject());
                }
            }
            return stations.length();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        return stations.optJSONObject(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.gridview_station_item, null, false);
        }
        JSONObject o = (JSONObject) getItem(position);
        TextView alias = (TextView) convertView.findViewById(R.id.station_name);
        // Padding cells hold empty objects, so optString yields an empty string and the cell shows
        // no text.
        alias.setText(o.optString("ALIAS"));
        convertView.setTag(o);
        return convertView;
    }

}
