/*
 * Shows sea-bathing beach details. setupPager() fetches the beach list, then
 * restoreSelectedStation() selects the station whose PID matches the cached BEACH entry. The left
 * and right buttons step stationIndex with wrap-around, and the header opens a grid sheet of all
 * stations. Each of these paths ends in loadStationDetail(), which requests one station and passes
 * RESULT to showDetail(). showDetail() swaps the container's content for a buoy or text layout
 * depending on ISYB, refreshes the banner and plays the given animation. initViews() must run
 * first, because it creates the shared waiting dialog and looks up the views.
 */
package net.synero.fjoceaninfo.seawaterbaths;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeaWaterBathsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout detailContainer = null;
    private TextView  stationName = null;
    private List<String> bannerImages = null;
    private ConvenientBanner banner = null;
    private LayoutInflater inflater = null;
    private TextView publishTimeView = null;
    /**
     * The beach list from the last successful loadStations(). It is null until that arrives, and
     * selectStation() returns early while it is.
     */
    private JSONArray stations = null;
    /**
     * Index into stations used by the arrow buttons. restoreSelectedStation(), wrapStationIndex()
     * and a pick from the grid set it, so the arrows continue from the station shown.
     */
    private int stationIndex = 0;
    /**
     * Built anew on each header click. It is kept so the grid listener and onDestroy() can close
     * it.
     */
    private ActionSheetView stationSheet = null;
    private WaittingDialog waitingDialog = null;

    /**
     * Only non-empty tags are accepted, so BeachGridAdapter's empty padding cells are ignored. The
     * grid position is stored directly as stationIndex. This works because the adapter keeps the
     * stations' order and pads only at the end.
     */
    private final AdapterView.OnItemClickListener stationClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JSONObject info = (JSONObject) view.getTag();
            if (info != null && info.length() != 0) {
                stationIndex = position;
                stationName.setText(info.optString("YCMC"));
                loadStationDetail(info.optString("PID"), R.anim.push_in_left);
                stationSheet.cancel();
            }
        }
    };

    /**
     * A missing or empty IMGURL returns before touching the banner, so the previous station's
     * images keep showing.
     */
    private void setBannerImages(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return;
        }

        bannerImages = new ArrayList<>();
        int len = arr.length();
        for (int i = 0; i < len; ++i) {
            bannerImages.add(arr.optString(i));
        }
        banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerImages);

        // Turns the banner page automatically every 3000 ms.
        banner.startTurning(3000L);
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        View headerView = findViewById(R.id.rl_header);
        // Top padding equal to the status bar height keeps the header's content below the status
        // bar.
        headerView.setPadding(0, AndroidUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sea_water_baths);
        initViews();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.sea_water_baths_title));
        loadStations();
    }

    private void loadStations() {
        waitingDialog.show();
        ApiClient.getInstance().getService().getBeachList()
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
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        // A non-success STATU closes the dialog and selects no station.
                        if (jsonObject.optString("STATU").equals("success")) {
                            stations = jsonObject.optJSONArray("RESULT");
                            if (stations == null || stations.length() <= 0) {
                                showToast("无站点数据");
                                return;
                            }

                            // When no station's PID matches the cached one, nothing is selected
                            // and the detail area stays empty until the user picks a station.
                            restoreSelectedStation();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        waitingDialog.cancel();
                        showToast(getString(R.string.retry));
                    }
                });
    }

    /**
     * Returns the BEACH object from the cached root. When the cache or the key is missing, it
     * returns an empty object instead, so callers need not check for null.
     */
    private JSONObject getSavedBeach() {
        JSONObject data = ForecastDataCache.getCachedRoot();
        if (data == null || data.length() == 0) {
            return new JSONObject();
        }

        JSONObject beach = data.optJSONObject("BEACH");
        if (beach == null) {
            return new JSONObject();
        }

        return beach;
    }

    /**
     * animId is final so the subscriber can pass it on to showDetail() when the response arrives.
     */
    private void loadStationDetail(String pid, final int animId) {
        waitingDialog.show();
        ApiClient.getInstance().getService().getBeachDetail(pid)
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
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        if (jsonObject.optString("STATU").equals("success")) {
                            JSONObject result = jsonObject.optJSONObject("RESULT");
                            showDetail(result, animId);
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
     * The name label changes at once, before the detail request completes.
     */
    private void selectStation(int index, int animId) {
        if (stations == null) {
            return;
        }
        JSONObject station = stations.optJSONObject(index);
        stationName.setText(station.optString("YCMC"));
        loadStationDetail(station.optString("PID"), animId);
    }

    private void showBuoyDetail(JSONObject data) {
        publishTimeView.setText("发布时间：" + data.optString("YBSJ"));

        // removeAllViewsInLayout() followed by addView() leaves only the newly inflated layout in
        // the container.
        View detail = inflater.inflate(R.layout.include_buoy_info, null, false);
        detailContainer.removeAllViewsInLayout();
        detailContainer.addView(detail);

        ((TextView) detail.findViewById(R.id.tv_lng)).setText(data.optString("LG") + "米");
        ((TextView) detail.findViewById(R.id.tv_lat)).setText("（" + data.optString("LJ") + "）");
        TextView healthIndexText = (TextView) detail.findViewById(R.id.tv_jkzs);
        TextView about = (TextView) detail.findViewById(R.id.tv_about);
        // JKZS is split at each ASCII "(". For example, "A(B)" gives the index "A" and the note
        // "(B)", with the parenthesis put back. Three or more parts set neither label.
        String[] arr = data.optString("JKZS").split("\\(");
        if (arr.length == 1) {
            healthIndexText.setText(arr[0]);
        } else if (arr.length == 2) {
            healthIndexText.setText(arr[0]);
            about.setText("(" + arr[1]);
        }
        ((TextView) detail.findViewById(R.id.tv_sw)).setText(data.optString("SW") + "℃");
        ((TextView) detail.findViewById(R.id.tv_tm)).setText(data.optString("SZ"));
        ((TextView) detail.findViewById(R.id.tv_water_level)).setText(data.optString("YYSYD"));
        ((TextView) detail.findViewById(R.id.tv_weather)).setText(data.optString("YYSJ"));
    }

    /**
     * A linear scan for the cached PID. stationIndex is set here so the arrow buttons continue
     * from the restored station.
     */
    private void restoreSelectedStation() {
        JSONObject beach = getSavedBeach();
        String pid = beach.optString("PID");
        int len = stations.length();
        for (int i = 0; i < len; ++i) {
            JSONObject station = stations.optJSONObject(i);
            if (station.optString("PID").equals(pid)) {
                stationIndex = i;
                selectStation(i, R.anim.push_in_left);
                break;
            }
        }
    }

    /**
     * Replaces the container's content with the image-info layout and fills in the description,
     * the suggested visit time and the visit duration.
     */
    private void showSimpleDetail(JSONObject data) {
        View detail = inflater.inflate(R.layout.include_sea_water_baths_img_info, null, false);
        detailContainer.removeAllViewsInLayout();
        detailContainer.addView(detail);

        TextView content = (TextView) findViewById(R.id.tv_content);
        TextView visitTime = (TextView) findViewById(R.id.tv_time);
        TextView visitTimeRange = (TextView) findViewById(R.id.tv_time_range);
        content.setText("　　" + data.optString("CONTENT"));
        visitTime.setText("建议游玩时间：" + data.optString("VISITTIME"));
        visitTimeRange.setText("建议游玩时长：" + data.optString("VISITHOUR"));
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        publishTimeView = (TextView) findViewById(R.id.tv_publish_time);
        stationName = (TextView) findViewById(R.id.tv_station_name);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        detailContainer = (LinearLayout) findViewById(R.id.container);

        banner = (ConvenientBanner) findViewById(R.id.cb_adv);
        banner.setPageIndicator(new int[] {R.mipmap.banner_indicator_selected, R.mipmap.banner_indicator_normal});
        banner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);

        findViewById(R.id.ll_header).setOnClickListener(this);

        waitingDialog = new WaittingDialog(this);
    }

    /**
     * ISYB true selects the buoy layout, and false or missing selects the text layout. The
     * animation runs on the container after its content has been replaced.
     */
    private void showDetail(JSONObject beach, int animId) {
        if (beach.optBoolean("ISYB")) {
            showBuoyDetail(beach);
        } else {
            showSimpleDetail(beach);
        }
        setBannerImages(beach.optJSONArray("IMGURL"));
        detailContainer.startAnimation(AnimationUtils.loadAnimation(this, animId));
    }

    /**
     * Wraps one step past either end. With 5 stations, -1 becomes 4 and 5 becomes 0, which covers
     * every value the arrow buttons produce. With no stations loaded, stationIndex is left
     * unchanged.
     */
    private void wrapStationIndex(int index) {
        if (stations == null || stations.length() == 0) {
            return;
        }
        if (index > stations.length() - 1) {
            index = 0;
        } else if (index < 0) {
            index = stations.length() - 1;
        }

        stationIndex = index;
    }

    @Override
    public void onClick(View view) {
        // Each arrow case wraps the index before selecting, and the animation id depends on the
        // direction.
        int animId;
        switch (view.getId()) {
            case R.id.btn_left:
                wrapStationIndex(stationIndex - 1);
                animId = R.anim.fling_left_to_right_in;
                selectStation(stationIndex, animId);
                break;
            case R.id.btn_right:
                wrapStationIndex(stationIndex + 1);
                animId = R.anim.fling_right_to_left_in;
                selectStation(stationIndex, animId);
                break;
            case R.id.ll_header:
                // A fresh grid and sheet are built from the current stations on every header
                // click. A null list gives an empty grid.
                GridView grid = (GridView) LayoutInflater.from(this).inflate(R.layout.layout_beach_selector, null, false);
                grid.setOnItemClickListener(stationClickListener);
                grid.setAdapter(new BeachGridAdapter(this, stations));
                stationSheet = new ActionSheetView(this, grid, "海水浴场选择");
                stationSheet.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses whichever dialogs have been created.
        if (stationSheet != null) {
            stationSheet.superDismiss();
        }
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
        super.onDestroy();
    }
}
