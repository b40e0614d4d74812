/*
 * Lists sea-temperature station readings from a JSONArray pushed in through setData, one row per
 * element. Each row shows the STNM, SW and TM fields, set through
 * TextViewUtils.setTextWithFallback with "-" as the fallback. Tapping a row sends that element, as
 * JSON text in the DATA extra, to RealSeaStateDetailActivity. setData uses the adapter built in
 * onCreateView, so it must come after the view is created.
 */
package net.synero.fjoceaninfo.main.marine.chart;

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
import net.synero.fjoceaninfo.util.TextViewUtils;
import net.synero.fjoceaninfo.realseastate.RealSeaStateDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeaTemperatureListFragment extends BaseFragment2 implements DataReceiver, AdapterView.OnItemClickListener
{
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Null until setData runs; the adapter then reports no rows.
     */
    private JSONArray data;

    private void initView(View view)
    {
        listView = (ListView) view.findViewById(R.id.rru_ll_state);
        adapter = new TemperatureAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setData(Object obj)
    {
        // Anything other than a JSONArray or null fails the cast; null empties the list.
        this.data = (JSONArray) obj;
        // Needs initView to have run, because the adapter is null before onCreateView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.marine_sea_temperature_list, null, false);
        initView(root);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition goes through TemperatureAdapter.getItem, so this is the element of
        // data at that row.
        JSONObject object = (JSONObject) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The whole record is passed as JSON text.
        intent.putExtra("DATA", object.toString());
        getActivity().startActivity(intent);
    }

    /**
     * Reads the enclosing fragment's data field on every call, so an array replaced by setData
     * shows after the next notify.
     */
    public class TemperatureAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            if (data == null)
            {
                return 0;
            }
            return data.length();
        }

        @Override
        public Object getItem(int position)
        {
            // optJSONObject returns null instead of throwing for an out-of-range index or an
            // element that is not an object.
            return data.optJSONObject(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // Inflates only when no recycled row is offered.
                convertView = LayoutInflater.from(SeaTemperatureListFragment.this.getContext()).inflate(R.layout.marine_sea_temperature_list_item, null);
            }
            TextView nm = (TextView) convertView.findViewById(R.id.list_col1);
            TextView temperatureText = (TextView) convertView.findViewById(R.id.list_col2);
            TextView tm = (TextView) convertView.findViewById(R.id.list_col3);
            JSONObject object = SeaTemperatureListFragment.this.data.optJSONObject(position);
            // optString yields "" for a missing key, so the cell gets the fallback call with an
            // empty string.
            TextViewUtils.setTextWithFallback(nm, object.optString("STNM"), "-");
            TextViewUtils.setTextWithFallback(temperatureText, object.optString("SW"), "-");
            TextViewUtils.setTextWithFallback(tm, object.optString("TM"), "-");
            return convertView;
        }
    }
}
