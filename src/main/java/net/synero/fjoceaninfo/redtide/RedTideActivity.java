/*
 * Shows a red-tide forecast. initView() sets the layout and looks up the region labels, the
 * container and the waiting dialog. setupPager() needs that to have run first, because
 * loadForecast() shows that dialog. One request is parsed to JSON off the main thread. When STATU
 * is "success", the RESULT object's ISFORECAST flag picks the path. True treats FORECAST_CONTENT
 * as an array of region entries that color matching labels and fill a detail card. False shows it
 * as plain scrolling text. Both paths add an inflated layout to the same FrameLayout.
 */
package net.synero.fjoceaninfo.redtide;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.richtext.RichText;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedTideActivity extends BaseActivity {
    /**
     * Region label ids, in the same order as tideViews. Each label's displayed text is what QYMC
     * values are compared with in showForecastList().
     */
    private final int[] tideViewIds = {
            R.id.region_beiyang,
            R.id.region_min_east,
            R.id.region_min_zhong,
            R.id.region_min_south,
            R.id.region_lian,
            R.id.region_hu,
            R.id.region_ping_nan,
            R.id.region_dong_shan,
            R.id.region_shen_zhou,
            R.id.region_zhe,
    };

    /**
     * Filled by initViews() from tideViewIds, index for index, and null until then.
     */
    private TextView[] tideViews = null;
    private WaittingDialog waitingDialog = null;
    private FrameLayout forecastContainer = null;

    @Override
    public void onBeforeInit(Bundle bundle) {}

    @Override
    public void initView() {
        setContentView(R.layout.activity_red_tide);
        initViews();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.red_tide_title));
        loadForecast();
    }

    /**
     * Shows the waiting dialog before subscribing. The success consumer and the error consumer
     * each cancel it as their first step.
     */
    private void loadForecast() {
        waitingDialog.show();
        ApiClient.getInstance().getService().getRedTideForecast()
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        // Runs on the io scheduler, so reading the whole body and parsing it
                        // happen off the main thread. A body that is not valid JSON reaches the
                        // error consumer.
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        // Any STATU other than "success" closes the dialog and shows nothing, with
                        // no toast.
                        if (jsonObject.optString("STATU").equals("success")) {
                            JSONObject result = jsonObject.optJSONObject("RESULT");
                            // optBoolean gives false when ISFORECAST is missing, so the text
                            // branch is the default.
                            boolean isForecast = result.optBoolean("ISFORECAST");
                            if (isForecast) {
                                JSONArray items = result.optJSONArray("FORECAST_CONTENT");
                                showForecastList(items);
                            } else {
                                String content = result.optString("FORECAST_CONTENT");
                                showForecastText(content);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();
                        showToast(getString(R.string.retry));
                    }
                });
    }

    /**
     * Fills the card inflated by showForecastList() from one entry. TITLE is split on a full-width
     * opening parenthesis, and only the part before it is shown. For example, "A（B）" gives items
     * ["A", "B）"] and the date label gets "A". A TITLE without that character yields one item and
     * leaves the label as inflated.
     */
    private void fillDetailCard(JSONObject tide, View view ) {

        String forecastDate = tide.optString("TITLE");
        String[] items = forecastDate.split("（");

        TextView goodForecastDate = (TextView) view.findViewById(R.id.tv_good_forecast_date);
        TextView pubTime = (TextView) view.findViewById(R.id.tv_pub_time);
        TextView forecastPeriod = (TextView) view.findViewById(R.id.tv_forecast_period);
        RichText contentView = (RichText) findViewById(R.id.rtv_content);

        if (items.length > 1) {
            goodForecastDate.setText(items[0]);
        }

        // YBSJ is expected in yyyy-MM-dd HH:mm:ss form and is reformatted to date plus hour, so
        // minutes and seconds are dropped.
        String publishTime = tide.optString("YBSJ");
        String shortPublishTime = DateUtils.convertFormat(
                publishTime,
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH时"
        );

        pubTime.setText(shortPublishTime);
        // YXQ is shown with a unit suffix. A missing key gives an empty string, so only the suffix
        // appears.
        forecastPeriod.setText(tide.optString("YXQ") + "天");
        // The leading full-width spaces indent the first line of the text.
        contentView.setRichText("　　" + tide.optString("CONTENT"));

    }

    /**
     * Adds the detail card before the null check, so a missing array still leaves an empty card in
     * the container. For each entry, the inner loop scans the region labels and stops at the first
     * one whose text equals QYMC. That label gets a background chosen by SCALE and the entry as
     * its tag. An entry whose QYMC equals the full_region string is passed to fillDetailCard().
     */
    private void showForecastList(JSONArray items) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_red_tide_detail, null, false);
        forecastContainer.addView(view);
        if (items == null) {
            return;
        }
        int len = items.length();
        for (int i = 0; i < len; ++i) {
            JSONObject tide = items.optJSONObject(i);

            for (int j = 0; j < tideViews.length; ++j) {
                String region = tide.optString("QYMC");
                if( region.equals( getResources().getString(R.string.full_region) ) ){
                    fillDetailCard(tide, view );
                }

                if (region.equals(tideViews[j].getText().toString() ) ){
                    setScaleBackground(tide.optInt("SCALE"), tideViews[j]);
                    tideViews[j].setTag(tide);
                    // Because of this break, one entry colors at most one label: the first match
                    // in tideViewIds order.
                    break;
                }
            }
        }
    }

    /**
     * ScrollingMovementMethod lets the TextView scroll its own text when the text is taller than
     * the view.
     */
    private void showForecastText(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_red_tide_text_detail,
                null, false);
        forecastContainer.addView(view);

        TextView textView = (TextView) view.findViewById(R.id.rtv_text);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText("　　" + content);
    }

    /**
     * Must run after setContentView(), because every lookup here searches the activity's layout.
     */
    private void initViews() {
        ImageView header = (ImageView) findViewById(R.id.iv_header);
        header.setImageBitmap(BitmapLoader.loadBitmap(this, R.mipmap.bg_red_tide));

        tideViews = new TextView[tideViewIds.length];
        for (int i = 0; i < tideViewIds.length; ++i) {
            tideViews[i] = (TextView) findViewById(tideViewIds[i]);
        }

        forecastContainer = (FrameLayout) findViewById(R.id.container);

        waitingDialog = new WaittingDialog(this);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews() created the dialog.
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
        super.onDestroy();
    }

    /**
     * Maps SCALE 1 to 4 to the light, common, over and serious backgrounds. Any other value,
     * including 0 from a missing key, returns early and leaves the label's background unchanged.
     */
    private void setScaleBackground(int scale, TextView textView) {
        int res;
        switch (scale) {
            case 1:
                res = R.drawable.rt_bg_light;
                break;
            case 2:
                res = R.drawable.rt_bg_common;
                break;
            case 3:
                res = R.drawable.rt_bg_over;
                break;
            case 4:
                res = R.drawable.rt_bg_serious;
                break;

            default:
                return;
        }

        textView.setBackgroundResource(res);
    }
}
