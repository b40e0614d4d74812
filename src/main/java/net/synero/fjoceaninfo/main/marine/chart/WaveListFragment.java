/*
 * Lists wave readings per station from a JSONArray pushed in through setData, one row per element.
 * Each row shows the STNM, YXBG, ZDBG and TM fields, set through TextViewUtils.setTextWithFallback
 * with "-" as the fallback. Tapping a row sends that element, as JSON text in the DATA extra, to
 * RealSeaStateDetailActivity. setData uses the adapter built in onCreateView, so it must be called
 * after the view exists.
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

public class WaveListFragment extends BaseFragment2 implements DataReceiver, AdapterView.OnItemClickListener
{
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Null until setData runs; WaveAdapter then reports no rows.
     */
    private JSONArray data;

    private void initView(View view)
    {
        listView = (ListView) view.findViewById(R.id.rru_ll_state);
        adapter = new WaveAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setData(Object obj)
    {
        // Anything other than a JSONArray or null fails the cast; null empties the list.
        this.data = (JSONArray) obj;
        // The adapter is null before onCreateView has run initView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.marine_wave_list, null, false);
        initView(root);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition goes through WaveAdapter.getItem, so this is the element of data at
        // that row.
        JSONObject object = (JSONObject) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The detail screen gets the whole record as JSON text.
        intent.putExtra("DATA", object.toString());
        getActivity().startActivity(intent);
    }

    /**
     * Inner class reading the fragment's data field on each call, so an array replaced by setData
     * shows after notifyDataSetChanged.
     */
    public class WaveAdapter extends BaseAdapter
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
            // optJSONObject returns null instead of throwing for an out-of-range index or a
            // non-object element.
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
                // A new row is inflated only when the list offers no recycled one.
                convertView = LayoutInflater.from(WaveListFragment.this.getContext()).inflate(R.layout.marine_wave_list_item, null);
            }
            TextView nm = (TextView) convertView.findViewById(R.id.list_col1);
            TextView yxbg = (TextView) convertView.findViewById(R.id.list_col2);
            TextView zdbg = (TextView) convertView.findViewById(R.id.list_col3);
            TextView tm = (TextView) convertView.findViewById(R.id.list_col4);
            JSONObject object = WaveListFragment.this.data.optJSONObject(position);
            // optString yields "" for a missing key, which is then passed to the fallback call.
            TextViewUtils.setTextWithFallback(nm, object.optString("STNM"), "-");
            TextViewUtils.setTextWithFallback(yxbg, object.optString("YXBG"), "-");
            TextViewUtils.setTextWithFallback(zdbg, object.optString("ZDBG"), "-");
            TextViewUtils.setTextWithFallback(tm, object.optString("TM"), "-");
            return convertView;
        }
    }
}
