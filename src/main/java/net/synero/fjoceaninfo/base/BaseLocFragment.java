package net.synero.fjoceaninfo.base;

import anim.dialog.effect.dismiss.DismissAnimation;
import anim.dialog.effect.show.ShowAnimation;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flyco.dialog.widget.MaterialDialog;

import net.synero.fjoceaninfo.base.mvp.presenter.BasePresenter;

public class BaseLocFragment<T extends BasePresenter> extends BaseFragment<T> {
    MaterialDialog dialog = null;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private AMapLocationListener locationListener = new LocationCallback(this);

    public BaseLocFragment() {
    }

    public void showLocationDialog(String message) {
        if(this.getActivity() != null && !this.getActivity().isFinishing()) {
            // Only shown while an activity is attached and not finishing.
            this.dialog = new MaterialDialog(this.getActivity());
            this.dialog.b(false).a(message).a(2).a("否", "是").b(new ShowAnimation()).a(new DismissAnimation());
            // Back and outside touches cannot close the dialog. The user must choose one of the
            // two buttons.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            this.dialog.a(new DialogConfirmListener(this), new DialogCancelListener(this));
        }

    }

    public void startLocation() {
        // Uses the application context so the client does not hold the activity. getActivity()
        // must be non-null here.
        this.locationClient = new AMapLocationClient(this.getActivity().getApplicationContext());
        this.locationClient.setLocationListener(this.locationListener);
        this.locationOption = new AMapLocationClientOption();
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        this.locationOption.setNeedAddress(true);
        // Asks for a single fix that includes an address.
        this.locationOption.setOnceLocation(true);
        this.locationOption.setWifiActiveScan(true);
        this.locationOption.setMockEnable(false);
        this.locationOption.setInterval(2000L);
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        // Releases the location client and the dialog before the view goes away, then calls super.
        if(this.locationClient != null) {
            this.locationClient.onDestroy();
        }

        if(this.dialog != null) {
            this.dialog.c();
        }

        super.onDestroyView();
    }
}
