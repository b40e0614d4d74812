/*
 * Shows sea bathing site details in a view built from an Activity. The constructor inflates the
 * layout, finds its widgets and wires the picker row. Tapping the row fetches the site list once
 * and shows it in an action sheet grid. Picking a cell fetches that site's detail, which
 * loadBathDetail screens before showBathDetail fills the fields, caches the site and tags the
 * detail link with it for onClick. Both requests are added to one CompositeDisposable, and the
 * action sheet, grid and wait dialog fields are reused across calls.
 */
package net.synero.fjoceaninfo.main.seawaterbaths;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.seawaterbaths.SeaWaterBathsActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeaWaterBathsView extends UiHelper implements View.OnClickListener {
    // 总视图
    private View rootView = null;
    /**
     * Its click listener is set in initViews, so the picker can be opened as soon as the view
     * exists.
     */
    private RelativeLayout pickerLayout = null;
    private TextView nameText = null;
    private TextView detailLink = null;
    private TextView startTimeText = null;
    private TextView healthIndexText = null;
    private TextView waterTempText = null;
    private TextView waveHeightText = null;
    private TextView waterQualityText = null;
    private TextView applicablePeriodText = null;
    private TextView openTimeText = null;
    private TextView tipText = null;
    private Activity activity = null;
    private LayoutInflater inflater = null;
    // ActionSheet
    private ActionSheetView actionSheet = null;
    /**
     * Inflated once and reused as the content of each action sheet created in showBathPicker.
     */
    private CustomGridView gridView = null;

    private WaittingDialog waitingDialog = null;
    // The site list and detail requests, disposed in dismissDialog
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SeaWaterBathsView(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        // Inflated without a parent; it appears only after a caller attaches the view returned by
        // getRootView.
        this.rootView = this.inflater.inflate(R.layout.content_seawater_baths, null, false);
        this.activity = activity;
        waitingDialog = new WaittingDialog(activity);
        initViews();
    }

    // 加载滨海浴场列表数据
    private void loadBathSites() {
        waitingDialog.show();
        // Once the composite has been disposed, RxJava disposes any disposable added to it at
        // once, so a request started after dismissDialog never delivers a result.
        disposables.add(ApiClient.getInstance().getService().getBeachList().subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody response) throws Exception {
                        // Reading and parsing happen inside map on the IO thread, so a malformed
                        // body reaches the error consumer instead of the success path.
                        return new JSONObject(response.string());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) throws Exception {
                        // Closed before the status check, so the wait dialog goes away on both the
                        // success and failure branches.
                        waitingDialog.cancel();
                        String statu = response.optString("STATU");
                        if (statu.equals("success")) {
                            // A missing or non-array RESULT becomes null, and showBathPicker then
                            // returns without a sheet.
                            showBathPicker(response.optJSONArray("RESULT"));
                        } else {
                            showToast(activity, activity.getString(R.string.send_data_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        waitingDialog.cancel();
                        showToast(activity, activity.getString(R.string.send_data_error));
                    }
                }));
    }

    private void loadBathDetail(final String pid) {
        // A null or empty pid returns before the wait dialog is shown.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        waitingDialog.show();
        disposables.add(ApiClient.getInstance().getService().getBeachDetail(pid)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody response) throws Exception {
                        return new JSONObject(response.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        String statu = jsonObject.optString("STATU");
                        // optJSONObject gives null when RESULT is absent or not an object; that
                        // case falls under the first branch below.
                        JSONObject site = jsonObject.optJSONObject("RESULT");
                        // A picked site that showBathDetail would hide (no result, or ISYB false)
                        // leaves the shown site, and with it the picker, in place.
                        if (statu.equals("success") && (site == null || !site.optBoolean("ISYB"))) {
                            showToast(activity, activity.getString(R.string.alert_no_data));
                        } else if (statu.equals("success")) {
                            // Reached only for a non-null site whose ISYB is true, so
                            // showBathDetail fills the fields instead of hiding the root view.
                            showBathDetail(site);
                        } else {
                            showToast(activity, activity.getString(R.string.send_data_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();
                        showToast(activity, activity.getString(R.string.send_data_error));
                    }
                }));
    }

    // 显示选择浴场选项弹窗
    private void showBathPicker(JSONArray sites) {
        // An empty or missing list shows nothing and leaves actionSheet null, so the next tap
        // fetches the list again.
        if (sites == null || sites.length() == 0) {
            return;
        }
        // The adapter appends empty objects to sites in place to fill out rows of three.
        BathSiteAdapter adapter = new BathSiteAdapter(activity, sites);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this.itemClickListener);

        // Kept in the field so that onClick reshows this sheet on later taps instead of fetching
        // the list again.
        this.actionSheet = new ActionSheetView(this.activity, this.gridView, "浴场选择");
        this.actionSheet.show();
    }

    private void initViews() {
        this.pickerLayout = (RelativeLayout) this.rootView.findViewById(R.id.bath_select_layout);
        this.pickerLayout.setOnClickListener(this);

        this.nameText = (TextView) this.rootView.findViewById(R.id.bath_bathing_text);
        this.detailLink = (TextView) this.rootView.findViewById(R.id.fishery_detail_text);
        this.startTimeText = (TextView) this.rootView.findViewById(R.id.starttime_text);
        this.healthIndexText = (TextView) this.rootView.findViewById(R.id.health_index_text);
        this.waterTempText = (TextView) this.rootView.findViewById(R.id.bath_water_temperature_text);
        this.waveHeightText = (TextView) this.rootView.findViewById(R.id.bath_wave_height_text);
        this.waterQualityText = (TextView) this.rootView.findViewById(R.id.water_quality_text);
        this.applicablePeriodText = (TextView) this.rootView.findViewById(R.id.applicableperiod_text);
        this.openTimeText = (TextView) this.rootView.findViewById(R.id.opentime_text);
        this.tipText = (TextView) this.rootView.findViewById(R.id.fishery_tips_text);


        // 添加Grounds gridview
        this.gridView = (CustomGridView) this.inflater.inflate(R.layout.action_sheet_gridview, null, false);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // Disposing cancels any list or detail request still running, so their callbacks cannot
        // touch the dialogs after they are dismissed.
        disposables.dispose();
        if (actionSheet != null) {
            actionSheet.superDismiss();
        }
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    public void showBathDetail(JSONObject site) {
        // A null or empty site hides the whole root view rather than showing blank fields.
        if (site == null || site.length() == 0) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        // optBoolean reads a missing ISYB as false, which also hides the view.
        boolean isOpen = site.optBoolean("ISYB");
        if (!isOpen) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        // Only a site that passed both checks is cached, and caching happens before any field is
        // filled.
        ForecastDataCache.putBeach(site);
        // The listener and tag are set together, since onClick reads the site from this tag; the
        // link does nothing until a site has been shown.
        this.detailLink.setOnClickListener(this);
        this.detailLink.setTag(site);
        String siteName = site.optString("YCMC");
        this.nameText.setText(siteName);
        // Each value is read with optString, so a missing key leaves its field as an empty string.
        String startTime = site.optString("KSSJ");
        this.startTimeText.setText(startTime);

        String healthIndex = site.optString("JKZS");
        this.healthIndexText.setText(healthIndex);

        String waterTemp = site.optString("SW");
        this.waterTempText.setText(waterTemp);

        String waveHeight = site.optString("LG");
        this.waveHeightText.setText(waveHeight);

        String waterQuality = site.optString("SZ");
        this.waterQualityText.setText(waterQuality);

        String applicablePeriod = site.optString("YYSYD");
        this.applicablePeriodText.setText(applicablePeriod);

        String openTime = site.optString("YYSJ");
        this.openTimeText.setText(openTime);

        String tip = site.optString("TS");
        this.tipText.setText(tip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bath_select_layout:
                // The first tap has no sheet, so it fetches the list and the sheet is created on
                // success; later taps only show it again.
                if (this.actionSheet == null) {
                    loadBathSites();
                } else {
                    actionSheet.show();
                }
                break;
            case R.id.fishery_detail_text:
                JSONObject tag = (JSONObject) view.getTag();
                // The tag's NAME and ID values are passed on; a site without them passes empty
                // strings.
                startActivityWithExtras(this.activity, tag.optString("NAME"), SeaWaterBathsActivity.class, tag.optString("ID"));
                break;
            default:
                break;
        }
    }

    /**
     * ActionSheet的监听
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is the JSON object that BathSiteAdapter.getView set; padding cells hold
            // empty objects and are ignored, so the sheet stays open.
            JSONObject tag = (JSONObject) view.getTag();
            if (tag == null || tag.length() == 0) {
                return;
            }
            // The sheet is closed before the detail request starts, so the wait dialog shows on
            // top of the page instead of behind the sheet.
            actionSheet.cancel();
            loadBathDetail(tag.optString("PID"));
        }
    };
}
