/*
 * Lets the user pick a year, downloads that year's typhoon list and shows it as checkable rows in
 * a bottom dialog. Selecting a year in the spinner calls fetchTyphoons, which shows a waiting
 * dialog and requests the year's JSON on an IO thread. The parsed array then reaches the adapter
 * on the main thread. A row tap comes back through onCheckChanged, which toggles its checkbox and
 * posts a draw or redraw event. The selected map is shared with the adapter through setSelected,
 * and dismiss disposes pending requests.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Calendar;
import java.util.HashMap;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.decoration.DividerItemDecoration;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.widget.dialog.BottomDialog;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbDialogHelper extends BaseDialogHelper implements View.OnClickListener, TyphoonListAdapter.OnItemCheckListener, DialogInterface.OnCancelListener {

    private View view = null;
    private Spinner yearSpinner = null;
    private RecyclerView recyclerView = null;
    private TyphoonListAdapter adapter = null;
    /**
     * Keyed by typhoon code (tfbh); its size caps how many rows may be checked, and setSelected
     * replaces it with the caller's map.
     */
    private HashMap selected = new HashMap();
    /**
     * Replaced on every fetch, so only the latest waiting dialog is reachable from dismiss.
     */
    private WaittingDialog waitingDialog = null;
    // The year requests, disposed in dismiss
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            Spinner spinner = (Spinner) parent;
            // The item is an Integer year from YearAdapter; concatenating it with an empty string
            // gives the text used in the URL.
            fetchTyphoons(spinner.getAdapter().getItem(pos) + "");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public LbDialogHelper(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.lb, null);
        dialog = new BottomDialog(context, view, "台风列表");
        dialog.setOnCancelListener(this);
        dialog.setCanceledOnTouchOutside(false);
        initSpinner();
        initRecyclerView();
    }

    /**
     * Each call adds a new request without cancelling an earlier one; once dismiss has disposed
     * the composite, any request added later is disposed at once.
     */
    private void fetchTyphoons(final String year) {
        waitingDialog = new WaittingDialog(view.getContext());
        waitingDialog.show();
        // The @year@ placeholder is replaced with the chosen year text.
        String url = "https://tf.ocean-data.example/data/complex/@year@.json".replace("@year@", year);
        disposables.add(ApiClient.getInstance().getService().get(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONArray>() {
                    @Override
                    public JSONArray apply(ResponseBody body) throws Exception {
                        return new JSONArray(body.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray resultList) throws Exception {
                        waitingDialog.cancel();
                        showTyphoons(resultList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, network or parse, is shown as no typhoons for that year,
                        // and the list is cleared rather than left showing the previous year.
                        waitingDialog.cancel();
                        showToast(view.getContext(), year + "年暂无台风！");
                        showTyphoons(new JSONArray());
                        throwable.printStackTrace();
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lb);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), R.drawable.bg_divider_narrow));
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new TyphoonListAdapter(null);
        adapter.setOnItemCheckListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initSpinner() {
        yearSpinner = (Spinner) view.findViewById(R.id.sp_year);
        yearSpinner.setAdapter(new YearAdapter());
        yearSpinner.setOnItemSelectedListener(spinnerListener);
    }

    private void showTyphoons(JSONArray resultList) {
        adapter.setData(resultList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckChanged(View view, JSONObject item) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_0);
        // The checkbox still holds its old state here, so only a new check is blocked: with four
        // codes already in selected a fifth is refused, while unchecking always goes through.
        if (!checkBox.isChecked() && selected.keySet().size() > 3) {
            showToast(view.getContext(), "最多选择4个台风！");
            return;
        }
        // The row click, not the checkbox itself, drives the toggle, and the new state decides
        // which event is sent.
        checkBox.setChecked(!checkBox.isChecked());
        ParamStore param;
        if (checkBox.isChecked()) {
            param = new ParamStore("MSG_TFLJ_LB_DRAWTF");
            param.put("TFBH", item.optString("tfbh"));
        } else {
            // After setSelected the adapter holds this same map, so the removal also keeps the row
            // unchecked when it is rebound.
            selected.remove(item.optString("tfbh"));
            param = new ParamStore("MSG_TFLJ_LB_REDRAWTF");
        }
        ParamStore.postEvent(param);
    }

    @Override
    public void dismiss() {
        // Closes the waiting dialog too, in case a fetch is still running, and drops the fetches.
        disposables.dispose();
        if (waitingDialog != null) waitingDialog.superDismiss();
        super.dismiss();
    }

    public void setSelected(HashMap selected) {
        this.selected = selected;
        // Sharing one map lets onBindViewHolder read each row's check state from it.
        adapter.setCheckedMap(selected);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_LB_CANCEL"));
    }

    @Override
    public void onClick(View v) {
        ParamStore.postEvent(new ParamStore("MSG_TFLJ_LB_CANCEL"));
    }

    // Years from the current one back to 1945, newest first
    public class YearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Inclusive count: with current year Y there are Y - 1945 + 1 entries, so the last
            // position, Y - 1945, maps to 1945.
            return Calendar.getInstance().get(Calendar.YEAR) - 1945 + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the current year and each later position is one year earlier; the int
            // result is autoboxed to an Integer.
            return Calendar.getInstance().get(Calendar.YEAR) - position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cell, ViewGroup parent) {
            // Reuses a recycled cell when the spinner passes one in.
            if (cell == null) cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_year_item, parent, false);
            TextView yearText = (TextView) cell.findViewById(R.id.tv_year);
            yearText.setText(((int) getItem(position)) + "");
            return cell;
        }
    }
}
