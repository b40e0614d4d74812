/*
 * Shows a list of sea-wave station readings taken from a JSONArray. The host pushes the array
 * through setData, which must come after onCreateView, because initView is what creates the
 * adapter. The inner adapter reads the fragment's data field directly, so a refresh only needs
 * notifyDataSetChanged. Tapping a row sends that row's JSON object, as text under the "DATA"
 * extra, to RealSeaStateDetailActivity.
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

public class SshkSeaWaveListFragment extends BaseFragment2 implements DataReceiver, AdapterView.OnItemClickListener {
    private BaseAdapter adapter = null;
    /**
     * Null until the first setData call, and the adapter reports zero rows while it is null.
     */
    private JSONArray data;
    private ListView listView = null;

    private void initView(View root) {
        listView = (ListView) root.findViewById(R.id.data_listview);
        adapter = new SeaWaveAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(SshkSeaWaveListFragment.this);
    }

    @Override
    public void setData(Object object) {
        // A value that is not a JSONArray fails here with a ClassCastException.
        data = (JSONArray) object;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sshk_sea_wave_layout, null, false);
        initView(root);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the position maps straight to the adapter's getItem and
        // yields the JSONObject at that index.
        JSONObject param = (JSONObject) listView.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The detail screen receives the whole record serialized as JSON text.
        intent.putExtra("DATA", param.toString());
        getActivity().startActivity(intent);
    }

    public class SeaWaveAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (data == null ? 0 : data.length());
        }

        @Override
        public Object getItem(int i) {
            // optJSONObject returns null when the index is out of range or the entry is not an
            // object.
            return data.optJSONObject(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A row is inflated only when the ListView offers no recycled view, and recycled
                // rows are refilled by the lines below.
                view = LayoutInflater.from(SshkSeaWaveListFragment.this.getContext()).inflate(R.layout.sshk_sea_wave_list_item, null);
            }

            TextView stNameText = (TextView) view.findViewById(R.id.st_name_text);
            TextView waveHeightText = (TextView) view.findViewById(R.id.sshk_col1);
            TextView maxWaveHeightText = (TextView) view.findViewById(R.id.sshk_col2);
            TextView time = (TextView) view.findViewById(R.id.sshk_col3);
            // This local shadows the fragment's data array and holds only this row's record.
            JSONObject data = (JSONObject) getItem(i);
            // optString gives an empty string for a missing key, and "-" goes to
            // setTextWithFallback as the fallback for each of the four columns: STNM, YXBG, ZDBG
            // and TM.
            TextViewUtils.setTextWithFallback(stNameText, data.optString("STNM"), "-");
            TextViewUtils.setTextWithFallback(waveHeightText, data.optString("YXBG"), "-");
            TextViewUtils.setTextWithFallback(maxWaveHeightText, data.optString("ZDBG"), "-");
            TextViewUtils.setTextWithFallback(time, data.optString("TM"), "-");
            return view;
        }
    }
}
