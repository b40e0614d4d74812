/*
 * Shows a station's current readings as a list. Each time the view is created, it shows a waiting
 * dialog, requests rows for the station's TYPE and STCD, and binds the reply through
 * RealSeaStateRowAdapter. setStation must be called before that.
 */
package net.synero.fjoceaninfo.realseastate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealSeaStateListFragment extends BaseFragment2{

    private View rootView;
    private ListView listView;

    private JSONObject stationInfo;
    /**
     * RESULT array of the last successful reply. It is kept across views but fetched again on each
     * view creation.
     */
    private JSONArray rows;

    /**
     * Made anew in each onCreateView because it needs the current activity; the request callbacks
     * close it.
     */
    private WaittingDialog waitingDialog = null;

    // The rows request of the current view, ended with the view.
    private Disposable rowsRequest;

    private void setupList() {
        listView.setAdapter(new RealSeaStateRowAdapter(getActivity(), rows));
    }

    /**
     * The body is parsed on the IO thread and handled on the main thread. The dialog is cancelled
     * on every outcome. A reply whose STATU is not "success" binds no new adapter.
     */
    private void loadRows() {
        String type = stationInfo.optString("TYPE");
        String stcd = stationInfo.optString("STCD");
        waitingDialog.show();
        rowsRequest = ApiClient.getInstance().getService().getRealSeaStateDetail(type, stcd)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        waitingDialog.cancel();
                        if (json.optString("STATU").equals("success")) {
                            rows = json.optJSONArray("RESULT");
                            setupList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    /**
     * Must come before onCreateView, since loadRows reads TYPE and STCD from this object.
     */
    public void setStation(JSONObject station) {
        this.stationInfo = station;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_real_sea_state_list, null);
        listView = (ListView) rootView.findViewById(R.id.list);
        waitingDialog = new WaittingDialog(getActivity());
        loadRows();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing the request keeps its callbacks from touching the dialog and list of a view
        // that is gone.
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
        if (rowsRequest != null) {
            rowsRequest.dispose();
        }
        super.onDestroyView();
    }
}
