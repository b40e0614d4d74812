/*
 * Lists wind readings per station from a JSONArray given through setData, in six columns per row.
 * initView creates the adapter inside onCreateView, so setData must follow view creation.
 * WindPowerAdapter reads the fragment's data field, so notifyDataSetChanged is enough to show a
 * new array. Tapping a row passes that row's JSON object as text under "DATA" to
 * RealSeaStateDetailActivity.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.marine.chart.DataReceiver;
import net.synero.fjoceaninfo.util.TextViewUtils;
import net.synero.fjoceaninfo.realseastate.RealSeaStateDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SshkWindPowerListFragment extends BaseFragment2 implements DataReceiver, AdapterView.OnItemClickListener {
    private BaseAdapter adapter = null;
    /**
     * Null before the first setData, and the adapter then shows no rows.
     */
    private JSONArray data;
    private ListView listView = null;

    private void initView(View root) {
        listView = (ListView) root.findViewById(R.id.data_listview);
        adapter = new WindPowerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(SshkWindPowerListFragment.this);
    }

    @Override
    public void setData(Object data) {
        // The parameter shadows the field, so this.data is needed, and a non-JSONArray argument
        // throws ClassCastException.
        this.data = (JSONArray) data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sshk_wind_power_layout, null, false);
        initView(root);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No headers are added, so the list position is the adapter index and the item is that
        // row's JSONObject.
        JSONObject param = (JSONObject) listView.getItemAtPosition(position);

        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The full record travels to the detail screen as serialized JSON text.
        intent.putExtra("DATA", param.toString());
        getActivity().startActivity(intent);
    }

    public class WindPowerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (data == null ? 0 : data.length());
        }

        @Override
        public Object getItem(int position) {
            // optJSONObject returns null for an out-of-range index or a non-object entry.
            return data.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when convertView is null, and reused rows keep their
                // views and get new text below.
                convertView = LayoutInflater.from(SshkWindPowerListFragment.this.getContext()).inflate(R.layout.sshk_wind_power_list_item, null);
            }
            TextView stNameText = (TextView) convertView.findViewById(R.id.st_name_text);
            TextView windSpeedText = (TextView) convertView.findViewById(R.id.sshk_col1);
            TextView windGustSpeedText = (TextView) convertView.findViewById(R.id.sshk_col2);
            TextView windDirectionText = (TextView) convertView.findViewById(R.id.sshk_col3);
            TextView windLevelText = (TextView) convertView.findViewById(R.id.sshk_col4);
            TextView time = (TextView) convertView.findViewById(R.id.sshk_col5);

            // This local hides the fragment's data array and is the single record for this
            // position.
            JSONObject data = (JSONObject) getItem(position);

            // Six columns are filled from STNM, FS, ZDFS, FX, FL and TM. optString returns an
            // empty string for a missing key, and each call passes "-" as the fallback.
            TextViewUtils.setTextWithFallback(stNameText, data.optString("STNM"), "-");
            TextViewUtils.setTextWithFallback(windSpeedText, data.optString("FS"), "-");
            TextViewUtils.setTextWithFallback(windGustSpeedText, data.optString("ZDFS"), "-");
            TextViewUtils.setTextWithFallback(windDirectionText, data.optString("FX"), "-");
            TextViewUtils.setTextWithFallback(windLevelText, data.optString("FL"), "-");
            TextViewUtils.setTextWithFallback(time, data.optString("TM"), "-");
            return convertView;
        }
    }
}
