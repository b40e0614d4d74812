/*
 * Lists a typhoon's track points, newest first, in a bottom dialog with time, pressure, power and
 * speed columns. The constructor fills the list from the given path. showPath later swaps in
 * another array and puts the typhoon name in the title, and resetPath empties the list. Cancelling
 * posts a ParamStore cancel event.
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

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.BottomDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathDialogHelper extends BaseDialogHelper implements View.OnClickListener, DialogInterface.OnCancelListener {

    private View view = null;
    private RecyclerView recyclerView = null;
    private PathAdapter adapter = null;

    public PathDialogHelper(Context context, JSONArray path) {
        view = LayoutInflater.from(context).inflate(R.layout.lj, null);
        dialog = new BottomDialog(context, view, "路径");
        dialog.setOnCancelListener(this);
        dialog.setCanceledOnTouchOutside(false);
        setupList(path);
    }

    private void setupList(JSONArray path) {
        // A null path is accepted; getItemCount then reports zero rows.
        adapter = new PathAdapter(path);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lj);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    public void resetPath() {
        // Null data empties the list while the adapter itself stays in place.
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        dialog.setTitleText("路径");
    }

    /**
     * Replaces the rows with path and adds typhoonName to the title.
     */
    public void showPath(JSONArray path, String typhoonName) {
        adapter.setData(path);
        adapter.notifyDataSetChanged();
        dialog.setTitleText("路径（" + typhoonName + "）");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Posts the same event as onClick, so listeners cannot tell the two apart.
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_LJ_CANCEL"));
    }

    @Override
    public void onClick(View v) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_LJ_CANCEL"));
    }

    class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {

        /**
         * Track points in stored order, read back to front by onBindViewHolder; null means no
         * rows.
         */
        private JSONArray data = null;

        public PathAdapter(JSONArray items) {
            this.data = items;
        }

        /**
         * With five points, pos 0 binds index 4 and pos 4 binds index 0, so list position and
         * stored index run in opposite directions.
         */
        @Override
        public void onBindViewHolder(PathViewHolder viewHolder, int pos) {
            // Points are listed in reverse order, latest first
            JSONObject item = data.optJSONObject(data.length() - pos - 1);
            // The time is expected as yyyy-MM-dd, then T, then HH:mm:ss; replacing the T with a
            // space matches the input pattern given to DateUtils.convertFormat, whose output
            // pattern shows month, day and hour.
            viewHolder.timeText.setText(DateUtils.convertFormat(item.optString("time").replace("T", " "), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH时"));
            viewHolder.pressureText.setText(item.optString("pressure"));
            viewHolder.powerText.setText(item.optString("power"));
            viewHolder.speedText.setText(item.optString("speed"));
            // The default colour is set first because recycled views keep their previous
            // background; odd positions then switch to the alternate colour, so rows 0, 2 and 4
            // share one colour and rows 1, 3 and 5 the other.
            viewHolder.itemView.setBackgroundResource(R.color.bg_route_item0);
            if (pos % 2 != 0) viewHolder.itemView.setBackgroundResource(R.color.bg_route_item);
        }

        @Override
        public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lj_item, parent, false);
            return new PathViewHolder(view);
        }

        public void setData(JSONArray data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // Null data counts as zero rows, which is how resetPath empties the list.
            return data == null ? 0 : data.length();
        }

        class PathViewHolder extends RecyclerView.ViewHolder {
            TextView timeText = null;
            TextView pressureText = null;
            TextView powerText = null;
            TextView speedText = null;

            public PathViewHolder(View view) {
                super(view);
                timeText = (TextView) view.findViewById(R.id.tv_date);
                pressureText = (TextView) view.findViewById(R.id.tv_pressure);
                powerText = (TextView) view.findViewById(R.id.tv_power);
                speedText = (TextView) view.findViewById(R.id.tv_speed);
            }
        }
    }
}
