/*
 * Shows, in a bottom dialog, the straight-line distance in kilometres from a given typhoon
 * position to nine fixed cities. The constructor inflates the layout, builds the dialog and sets
 * up an empty list. showCityDistances then computes the rows through buildCityDistances and hands
 * them to the inner CityAdapter, while reset clears them and restores the plain title. Cancelling
 * the dialog posts a ParamStore cancel event for other code to react to.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.decoration.DividerItemDecoration;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.widget.dialog.BottomDialog;

public class CjDialogHelper extends BaseDialogHelper implements View.OnClickListener, DialogInterface.OnCancelListener {

    private CityAdapter adapter = null;

    public CjDialogHelper(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cj, null);
        dialog = new BottomDialog(context, view, "城市测距");
        dialog.setOnCancelListener(this);
        dialog.setCanceledOnTouchOutside(false);
        initList(view);
    }

    /**
     * Returns one map per city in the fixed order of the arrays, with the name under CITY and the
     * whole-kilometre distance, as a String, under DIS.
     */
    private ArrayList<HashMap> buildCityDistances(LatLng typhoonPos) {
        ArrayList<HashMap> cityDistances = new ArrayList<>();
        String[] cityNames = new String[]{"福州市", "莆田市", "泉州市", "厦门市", "漳州市", "龙岩市", "三明市", "南平市", "宁德市"};
        // Each entry is "longitude,latitude"
        String[] cityCoords = new String[]{"119.306239,26.075302", "119.007558,25.431011", "118.589421,24.908853", "118.110221,24.490474", "117.661801,24.510897", "117.01728,25.075097", "117.635001,26.265444", "118.178459,26.635627", "119.527082,26.659241"};
        // The bound of 9 matches the length of both arrays, so adding a city means changing the
        // names, the coordinates and this bound together.
        for (int i = 0; i < 9; i++) {
            String[] coords = cityCoords[i].split(",");
            // The stored text puts longitude first, so index 1 becomes the latitude argument and
            // index 0 the longitude.
            LatLng cityPos = new LatLng(Double.parseDouble(coords[1]), Double.parseDouble(coords[0]));
            // calculateLineDistance returns metres; dividing by 1000 and casting to int truncates
            // toward zero, so 123456.7 m becomes 123 km.
            int distance = (int) (AMapUtils.calculateLineDistance(cityPos, typhoonPos) / 1000);
            HashMap hashMap = new HashMap();
            hashMap.put("CITY", cityNames[i]);
            hashMap.put("DIS", distance + "");
            cityDistances.add(hashMap);
        }
        return cityDistances;
    }

    private void initList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_cj);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), R.drawable.bg_divider_narrow));
        // Starts with null data, which getItemCount treats as zero rows until showCityDistances
        // supplies a list.
        recyclerView.setAdapter(adapter = new CityAdapter(null));
    }

    public void reset() {
        // Null data empties the list while keeping the same adapter.
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        dialog.setTitleText("城市测距");
    }

    /**
     * Rebuilds all nine rows for pos and puts typhoonName in the title.
     */
    public void showCityDistances(LatLng pos, String typhoonName) {
        adapter.setData(buildCityDistances(pos));
        adapter.notifyDataSetChanged();
        dialog.setTitleText("城市测距（" + typhoonName + "）");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Posts the same event as onClick, so listeners cannot tell the two apart.
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_CJ_CANCEL"));
    }

    @Override
    public void onClick(View v) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_CJ_CANCEL"));
    }

    class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

        /**
         * Rows produced by buildCityDistances; null means no rows.
         */
        private ArrayList<HashMap> items = null;

        public CityAdapter(ArrayList<HashMap> data) {
            this.items = data;
        }

        @Override
        public void onBindViewHolder(CityViewHolder viewHolder, int pos) {
            // Reads CITY and DIS, the keys buildCityDistances writes; a map without them would
            // throw on toString.
            HashMap item = items.get(pos);
            viewHolder.cityText.setText(item.get("CITY").toString());
            viewHolder.distanceText.setText(item.get("DIS").toString());
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cj_item, parent, false);
            return new CityViewHolder(view);
        }

        public void setData(ArrayList<HashMap> data) {
            this.items = data;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class CityViewHolder extends RecyclerView.ViewHolder {
            TextView cityText = null;
            TextView distanceText = null;

            public CityViewHolder(View view) {
                super(view);
                cityText = (TextView) view.findViewById(R.id.tv_city);
                distanceText = (TextView) view.findViewById(R.id.tv_distance);
            }
        }
    }
}
