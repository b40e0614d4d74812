/*
 * Gets one device position through AMap for a page. startLocation builds and starts a client whose
 * result goes to LocationCallback, which either posts the fix or calls showLocationDialog. The
 * dialog's two buttons either post a cancel event or call startLocation again. dialog is
 * package-private so those listeners can dismiss it, and onDestroyView releases both the client
 * and the dialog.
 */
package net.synero.fjoceaninfo.base;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.MaterialDialog;

import net.synero.fjoceaninfo.base.presenter.BasePresenter;

public class LocationFragment<T extends BasePresenter> extends BaseFragment2<T> {
    /**
     * Holds only the latest dialog; both button listeners read it.
     */
    MaterialDialog dialog = null;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Created once with the fragment and reused for every client startLocation builds.
     */
    private AMapLocationListener locationListener = new LocationCallback(this);

    public LocationFragment() {
    }

    public void showLocationDialog(String message) {
        if(this.getActivity() != null && !this.getActivity().isFinishing()) {
            // Only shown while an activity is attached and not finishing.
            this.dialog = new MaterialDialog(this.getActivity());
            this.dialog.isTitleShow(false).content(message).btnNum(2).btnText("否", "是").showAnim(new BounceTopEnter()).dismissAnim(new SlideBottomExit());
            // Back and outside touches cannot close the dialog. The user must choose one of the
            // two buttons.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
            // Listeners are set after show(), in the same left-right order as btnText: "否" then
            // "是".
            this.dialog.setOnBtnClickL(new DialogCancelListener(this), new DialogConfirmListener(this));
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
        // With once-location on, the client delivers one result per start, so this interval does
        // not repeat it.
        this.locationOption.setInterval(2000L);
        this.locationClient.setLocationOption(this.locationOption);
        // Each call replaces locationClient, and onDestroyView destroys the one held at that time.
        this.locationClient.startLocation();
    }

    @Override
    public void onDestroyView() {
        // Releases the location client and the dialog before the view goes away, then calls super.
        if(this.locationClient != null) {
            this.locationClient.onDestroy();
        }

        if(this.dialog != null) {
            // superDismiss closes at once, without the exit animation that dismiss plays, since
            // the view is going away.
            this.dialog.superDismiss();
        }

        super.onDestroyView();
    }
}
