/*
 * Feeds one group's station objects from a JSON array into a grid. Each cell shows the station's
 * ALIAS and stores the station object as its tag for the click handler. Counting pads the array to
 * full rows of three.
 */
package net.synero.fjoceaninfo.tideforecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import net.synero.fjoceaninfo.R;

/**
 * @ClassName: StationAdapter
 * @Description: 站点适配器
 */
public class StationAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private JSONArray stations = null;

    public StationAdapter(Context context, JSONArray stations) {
        this.inflater = LayoutInflater.from(context);
        this.stations = stations;
    }

    @Override
    public int getCount() {
        // Padding appends empty JSONObjects to the very array given to the constructor, so the
        // caller's array grows too. For example, 7 stations leave remainder 1, so 2 are added,
        // giving 9. Later calls find remainder 0 and add nothing. A null array counts as 0.
        if (stations != null) {
            // 补齐为3的倍数
            int remainder = stations.length() % 3;
            if (remainder > 0) {
                for (int i = 0, j = 3 - remainder; i < j; i++) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.station_picker_grid_item, null, false);
        }

        // Padding cells get an empty object, so optString yields "" and the tag is an object with
        // no keys, which the activity's click handler ignores.
        JSONObject item = (JSONObject) getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.station_tv);
        title.setText(item.optString("ALIAS"));
        convertView.setTag(item);

        return convertView;
    }

}
