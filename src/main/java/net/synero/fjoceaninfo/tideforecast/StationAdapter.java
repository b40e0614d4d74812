package net.synero.fjoceaninfo.tideforecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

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
            convertView = inflater.inflate(2131427383, null, false);
        }

        JSONObject item = (JSONObject) getItem(position);

        TextView title = (TextView) convertView.findViewById(2131231610);
        title.setText(item.optString("ALIAS"));
        // The tag carries the item for the activity's click listener; padding cells show an empty
        // ALIAS.
        convertView.setTag(item);

        return convertView;
    }

}
