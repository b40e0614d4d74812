/*
 * Shows a station's measured sea-state records in a list. onCreateView inflates the layout,
 * creates a waiting dialog and requests the records with the station's TYPE and STCD. The result
 * goes to handler objects built with this fragment, and initData binds the records to the list.
 * onDestroyView dismisses the dialog and disposes the request. setStationInfo must be called
 * before the view is created.
 */
package net.synero.fjoceaninfo.realseastate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealSeaStateMeasuredDataFragment extends BaseFragment2 {
    private View rootView;
    private JSONObject stationInfo;
    /**
     * Holds the records that initData shows; they are passed to the row adapter as they are.
     */
    JSONArray records;
    WaittingDialog waitingDialog = null;
    private ListView listView;
    // The records request of the current view, ended with the view.
    private Disposable recordsRequest;

    /**
     * Builds a new adapter on each call, so the list shows whatever records holds at that moment.
     */
    final void initData() {
        listView.setAdapter(new RealSeaStateRowAdapter(getActivity(), records));
    }

    private void loadRecords(){

        /* 获取站类型 */
        String stationType = stationInfo.optString("TYPE");

        /* 获取站编号 */
        String stationCode = stationInfo.optString("STCD");

        // The dialog is shown before the request starts; within this class, only onDestroyView
        // dismisses it.
        waitingDialog.show();

        // Only the latest request is kept, so a second call would leave the first one undisposed.
        recordsRequest = ApiClient.getInstance().getService().getRealSeaStateDetail(stationType, stationCode)
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MeasuredSuccessHandler(this), new MeasuredErrorHandler(this));
    }

    public void setStationInfo(JSONObject stationInfo) {
        this.stationInfo = stationInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.real_sea_state_measured_data_fragment_layout, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        waitingDialog=new WaittingDialog(getActivity());
        loadRecords();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Both null checks cover a view torn down before onCreateView finished.
        if(waitingDialog!=null){
            waitingDialog.superDismiss();
        }
        if(recordsRequest!=null){
            recordsRequest.dispose();
        }
        super.onDestroyView();
    }
}
