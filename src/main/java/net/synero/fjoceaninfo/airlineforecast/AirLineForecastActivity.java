/*
 * Shows the airline forecast screen. setupPager sets the title and calls loadForecast, which
 * requests the forecast on an io thread and parses the body into a JSONObject with Function. The
 * result is handled on the main thread by ResultConsumer or ErrorConsumer. On success,
 * showForecast adds one inflated row per RESULT item to forecastContainer and shows the publish
 * time of the first item. loadForecast needs initView to have created waitingDialog and looked up
 * the views first, and onDestroy disposes the subscription.
 */
package net.synero.fjoceaninfo.airlineforecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirLineForecastActivity extends BaseActivity {

    private LinearLayout forecastContainer = null;
    private TextView publishTimeView = null;
    private WaittingDialog waitingDialog = null;
    /**
     * Holds the running request so that onDestroy can cancel it and no consumer touches this
     * activity's dialog or views afterwards.
     */
    private Disposable disposable;

    @Override
    public void onBeforeInit(Bundle extras) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.airline_forecast_layout);
        forecastContainer = (LinearLayout) findViewById(R.id.forecastContainer);
        publishTimeView = (TextView) findViewById(R.id.publishTime);
        waitingDialog = new WaittingDialog(this);
    }

    /**
     * The name hides RxJava's Function interface, so the interface is written fully qualified.
     * Because map comes before observeOn, apply and its blocking responseBody.string() run on the
     * io thread.
     */
    private class Function implements io.reactivex.functions.Function<ResponseBody, JSONObject> {

        @Override
        public JSONObject apply(ResponseBody responseBody) throws Exception {
            // JSONObject throws JSONException on text that is not a JSON object, and the exception
            // propagates out of apply().
            return new JSONObject(responseBody.string());
        }
    }

    private class ResultConsumer implements Consumer<JSONObject> {

        @Override
        public void accept(JSONObject jsonObject) throws Exception {
            // Both consumers cancel the dialog first, so it closes whether the request succeeds,
            // returns a failure status or errors.
            waitingDialog.cancel();
            // optString gives "" when STATU is missing, so any reply without exactly "success"
            // (case-sensitive) shows the failure toast.
            if (jsonObject.optString("STATU").equals("success")) {
                // optJSONArray gives null when RESULT is missing or is not an array, and
                // showForecast then returns without drawing anything.
                showForecast(jsonObject.optJSONArray("RESULT"));
            } else {
                showToast(getString(R.string.request_data_failed));
            }
        }
    }

    private class ErrorConsumer implements Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) throws Exception {
            waitingDialog.cancel();
            throwable.printStackTrace();
            showToast(getString(R.string.request_data_failed));
        }
    }

    private void loadForecast() {
        waitingDialog.show();
        // 后台线程请求数据，主线程处理结果
        disposable = ApiClient.getInstance().getService().getAirlineForecast().subscribeOn(Schedulers.io()).map(new Function()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(), new ErrorConsumer());
    }

    private void showForecast(JSONArray forecastArray) {
        if (forecastArray == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View forecastView;
        JSONObject forecastJson;
        TextView day;
        TextView lg;
        TextView lx;
        TextView comfort;

        int count = forecastArray.length();
        for (int i = 0; i < count; i++) {
            forecastJson = forecastArray.optJSONObject(i);
            // Rows are appended and never cleared, so each call adds to what forecastContainer
            // already holds.
            forecastView = inflater.inflate(R.layout.airline_forecast_item, null, false);
            day = (TextView) forecastView.findViewById(R.id.day);
            lg = (TextView) forecastView.findViewById(R.id.lg);
            lx = (TextView) forecastView.findViewById(R.id.lx);
            comfort = (TextView) forecastView.findViewById(R.id.comfort);

            day.setText(forecastJson.optString("YBDATE"));
            lg.setText(forecastJson.optString("LG"));
            lx.setText(forecastJson.optString("LX"));
            comfort.setText(forecastJson.optString("COMFORT"));
            forecastContainer.addView(forecastView);
        }
        // The publish time comes from the first item only. It is converted from "yyyy-MM-dd
        // HH:mm:ss" to a year/month/day/hour form that drops the minutes and seconds.
        if (count > 0) {
            forecastJson = forecastArray.optJSONObject(0);
            String publishTime = forecastJson.optString("FBDATE");
            publishTime = DateUtils.convertFormat(publishTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH时");
            publishTimeView.setText("发布时间：" + publishTime);
        }
        // The animation runs even when the array is empty.
        Animation animationSet = AnimationUtils.loadAnimation(this, R.anim.weave);
        forecastContainer.startAnimation(animationSet);
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.airline_forecast));
        loadForecast();
    }

    @Override
    protected void onDestroy() {
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
        // disposable is still null if loadForecast never ran.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
