/*
 * Binds a JSON array of KEY and VALUE objects to two-column list rows with alternating shading.
 */
package net.synero.fjoceaninfo.realseastate;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.TextViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealSeaStateRowAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A null array gives a count of zero, so getView is never reached for it.
     */
    private final JSONArray rows;

    public RealSeaStateRowAdapter(Context context, JSONArray rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        if (rows == null) {
            return 0;
        }
        return rows.length();
    }

    @Override
    public Object getItem(int position) {
        return rows.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, which is why both column backgrounds are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_real_sea_state_row, null);
        }
        TextView textName = (TextView) convertView.findViewById(R.id.text_param);
        TextView textValue = (TextView) convertView.findViewById(R.id.text_value);

        JSONObject row = (JSONObject) getItem(position);
        String name = row.optString("KEY");
        String value = row.optString("VALUE");

        TextViewUtils.setTextOrEmpty(textName, name);
        TextViewUtils.setTextOrEmpty(textValue, value);

        int left;
        int right;

        // Even positions are white; odd ones take the shaded colour in both columns. So position 3
        // is shaded and position 4 is white.
        if (position % 2 == 0) {
            left = Color.WHITE;
            right = Color.WHITE;
            textName.setBackgroundColor(left);
        } else {
            left = context.getResources().getColor(R.color.station_list_left_column);
            right = context.getResources().getColor(R.color.station_list_left_column);
            textName.setBackgroundColor(left);
        }
        textValue.setBackgroundColor(right);
        return convertView;
    }
}
