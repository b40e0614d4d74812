/*
 * Lists wind readings per station from a JSONArray pushed in through setData, one row per element.
 * Each row shows the STNM, FS, ZDFS, FX, FL and TM fields in six columns, set through
 * TextViewUtils.setTextWithFallback with "-" as the fallback. Tapping a row sends that element, as
 * JSON text in the DATA extra, to RealSeaStateDetailActivity. setData relies on the adapter
 * created in onCreateView, so the view must exist first.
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

public class WindListFragment extends BaseFragment2 implements DataReceiver, AdapterView.OnItemClickListener
{
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Null until setData runs; WindAdapter then reports no rows.
     */
    private JSONArray data;

    private void initView(View view)
    {
        listView = (ListView) view.findViewById(R.id.rru_ll_state);
        adapter = new WindAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setData(Object obj)
    {
        // Anything other than a JSONArray or null fails the cast; null clears the list.
        this.data = (JSONArray) obj;
        // The adapter only exists once onCreateView has run initView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.marine_wind_list, null, false);
        initView(root);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItemAtPosition goes through WindAdapter.getItem, so this is the element of data at
        // that row.
        JSONObject object = (JSONObject) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The detail screen receives the whole record as JSON text under the DATA key.
        intent.putExtra("DATA", object.toString());
        getActivity().startActivity(intent);
    }

    /**
     * Inner class reading the fragment's data field on each call, so an array replaced by setData
     * appears after notifyDataSetChanged.
     */
    public class WindAdapter extends BaseAdapter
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
                // A row is inflated only when the list offers no recycled view; recycled rows keep
                // their six column views.
                convertView = LayoutInflater.from(WindListFragment.this.getContext()).inflate(R.layout.marine_wind_list_item, null);
            }
            TextView nm = (TextView) convertView.findViewById(R.id.list_col1);
            TextView speedText = (TextView) convertView.findViewById(R.id.list_col2);
            TextView gustText = (TextView) convertView.findViewById(R.id.list_col3);
            TextView directionText = (TextView) convertView.findViewById(R.id.list_col4);
            TextView levelText = (TextView) convertView.findViewById(R.id.list_col5);
            TextView tm = (TextView) convertView.findViewById(R.id.list_col6);
            // The row's element is read straight from data; this is the same element getItem
            // returns for the position.
            JSONObject object = WindListFragment.this.data.optJSONObject(position);
            // optString yields "" for any missing key, which is then handed to the fallback call
            // with "-".
            TextViewUtils.setTextWithFallback(nm, object.optString("STNM"), "-");
            TextViewUtils.setTextWithFallback(speedText, object.optString("FS"), "-");
            TextViewUtils.setTextWithFallback(gustText, object.optString("ZDFS"), "-");
            TextViewUtils.setTextWithFallback(directionText, object.optString("FX"), "-");
            TextViewUtils.setTextWithFallback(levelText, object.optString("FL"), "-");
            TextViewUtils.setTextWithFallback(tm, object.optString("TM"), "-");
            return convertView;
        }
    }
}
