/*
 * Shows real-time sea observations on an AMap 2D map as one of three marker layers: wind
 * compasses, wave-height labels or water-temperature labels. Callers pass in the three JSON arrays
 * and a layer view id through setData, and later switch layers through setLayer. Both store the id
 * and go through showLayer, which swaps the legend image and rebuilds the markers from the cached
 * array. Each add*Markers method clears the map, builds one custom view per station, turns it into
 * a marker icon, attaches the station JSON to the marker and shows the latest TIME as the update
 * label. Tapping a marker opens a detail screen with that JSON.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.Date;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseAMapFragment;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.util.StringUtils;
import net.synero.fjoceaninfo.util.TextViewUtils;
import net.synero.fjoceaninfo.realseastate.RealSeaStateDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealSeaStateMapFragment extends BaseAMapFragment {


    /**
     * Update-time label, written only by setUpdateTime, and left unchanged when no usable time is
     * found.
     */
    private TextView timeView;
    /**
     * Legend image above the map, replaced each time showLayer picks a layer.
     */
    private ImageView stateIcon;

    /**
     * Cached per-layer arrays, kept so setLayer can redraw without new data. They stay null until
     * setData runs, and a null array only clears the map.
     */
    private JSONArray windArray = null;
    private JSONArray waveArray = null;
    private JSONArray seaStateArray = null;

    /**
     * Layer id last passed to setLayer or setData. Only rru_ll_wind, rru_ll_wave and rru_ll_state
     * draw anything.
     */
    int currentType;

    /**
     * When true, both label builders put the station name above the marker view and addWindMarkers
     * sets marker titles. It starts false and nothing shown here changes it.
     */
    boolean showLabel = false;

    /**
     * Maps water temperature to one of five background images using half-open bands: below 10, 10
     * to 15, 15 to 20, 20 to 25, and 25 or more. For example 14.9 gives grade2 and 15.0 gives
     * grade3.
     */
    private int getTemperatureIcon(double temperature) {

        if (temperature < 10) {
            return R.raw.marker_icon_wave_grade1;
        } else if (temperature < 15) {
            return R.raw.marker_icon_wave_grade2;
        } else if (temperature < 20) {
            return R.raw.marker_icon_wave_grade3;
        } else if (temperature < 25) {
            return R.raw.marker_icon_wave_grade4;
        } else {
            return R.raw.marker_icon_wave_grade5;
        }
    }

    /**
     * Returns a rotated copy of the decoded resource, turned about its centre by the bearing plus
     * 180, modulo 360. For example 90 becomes 270 and 200 becomes 20. Filtering is on so rotated
     * pixels are smoothed, and the output grows to the rotated bounds.
     */
    private Bitmap rotateBitmap(int resId, double degrees) {
        Bitmap flowingBitmap;
        flowingBitmap = BitmapFactory.decodeResource(this.getResources(), resId);

        Matrix m = new Matrix();
        float rotateDegree = (float) (degrees + 180) % 360;
        m.setRotate(rotateDegree, flowingBitmap.getWidth() / 2f, flowingBitmap.getHeight() / 2f);

        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(flowingBitmap, 0, 0, flowingBitmap.getWidth(),
                flowingBitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * Binds the legend and time views; the legend starts with the image the wind layer also uses.
     */
    private void bindViews(View view) {
        stateIcon = (ImageView) view.findViewById(R.id.a_sxzzq_iv_statge);
        stateIcon.setImageResource(R.raw.sea_state_real_marker_level_legend);
        timeView = (TextView) view.findViewById(R.id.rru_tv_time);
    }

    /**
     * Formats the date as hours and minutes plus a suffix. A null date, such as from a failed
     * parse, keeps the previous text.
     */
    private void setUpdateTime(Date date) {
        if (date != null) {
            timeView.setText(DateUtils.formatDate(date, "HH时mm分") + "更新");
        }
    }

    /**
     * Maps wind force FL to a compass background in bands of at most 3, 4 to 5, 6 to 7, 8 to 9,
     * and 10 or more. The -1 used for a missing FL lands in the first band, but addWindMarkers
     * never adds those stations.
     */
    private int getWindLevelIcon(int wndGrad) {

        if (wndGrad <= 3) {
            return R.raw.compass_fill_1_3;
        } else if (wndGrad <= 5) {
            return R.raw.compass_fill_4_5;
        } else if (wndGrad <= 7) {
            return R.raw.compass_fill_6_7;
        } else if (wndGrad <= 9) {
            return R.raw.compass_fill_8_9;
        } else {
            return R.raw.compass_fill;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The layout must contain the map and the legend and time views
        // bound below.
        View v = inflater.inflate(R.layout.fragment_realseastate_map, null, false);
        mapView = (MapView) v.findViewById(R.id.map);

        bindViews(v);

        // Runs after bindViews and after mapView is assigned, so the map is set up from the
        // inflated layout.
        initMap();

        return v;
    }


    /**
     * The view id picks the legend and the marker builder; any other id leaves both untouched. A
     * JSONException from a non-object array entry ends up here as a toast, and markers added
     * before that entry stay on the map.
     */
    private void showLayer(int layer) {
        try {
            switch (layer) {
                case R.id.rru_ll_wind:
                    stateIcon.setImageResource(R.raw.sea_state_real_marker_level_legend);
                    addWindMarkers(windArray);
                    break;

                case R.id.rru_ll_wave:
                    stateIcon.setImageResource(R.raw.sea_state_real_wave_level_legend);
                    addWaveHeightMarkers(waveArray);
                    break;

                case R.id.rru_ll_state:
                    stateIcon.setImageResource(R.raw.sea_state_real_wind_level_legend);
                    addSeaStateMarkers(seaStateArray);
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            showToast("标记失败");
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initMap() {
        super.initMap();

        aMap.setTrafficEnabled(false);// 关闭实时交通状况
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // Centres on latitude 25.0, longitude 119.6 at zoom 8.
        moveCamera(25.0, 119.6, 8);

        aMap.setOnMapTouchListener(new MapTouchListener(this));
    }

    /**
     * Stacks the marker view under an optional station-name label in a vertical, horizontally
     * centred column. The label gets the fixed id rru_label_textview so callers can find it when
     * computing the anchor.
     */
    public View createRightLabel(String label, View targetView) {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.rru_label_textview);
        textView.setTextColor(getResources().getColor(R.color.picture_cell_title_normal));
        textView.setBackgroundResource(R.drawable.map_label_blue);
        textView.setTextSize(14);
        textView.setPadding(15, 15, 15, 23);
        textView.setGravity(Gravity.RIGHT);
        TextViewUtils.setTextOrEmpty(textView, label);

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        if (showLabel)
            layout.addView(textView, params);
        layout.addView(targetView, params);

        return layout;
    }

    /**
     * Same column as createRightLabel with centred label text. The target is added without the
     * wrap-content params, so the compass ImageView keeps its own fixed size.
     */
    public View createLeftLabel(String label, View targetView) {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.rru_label_textview);
        textView.setTextColor(getResources().getColor(R.color.picture_cell_title_normal));
        textView.setBackgroundResource(R.drawable.map_label_blue);
        textView.setTextSize(14);
        textView.setPadding(15, 15, 15, 23);
        textView.setGravity(Gravity.CENTER);
        TextViewUtils.setTextOrEmpty(textView, label);

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        if (showLabel)
            layout.addView(textView, params);
        layout.addView(targetView);

        return layout;

    }


    /**
     * 改变地图上Marker显示的类型(根据用户当前选择的Layer)
     */
    public void setLayer(int id) {
        // Redraws from the cached arrays, so it shows nothing until setData has supplied data.
        currentType = id;
        showLayer(id);
    }

    /**
     * Replaces all three arrays at once but draws only the layer for id; the other arrays wait for
     * a later setLayer.
     */
    public void setData(JSONArray wind, JSONArray wave, JSONArray state,int id) {
        windArray = wind;
        waveArray = wave;
        seaStateArray = state;
        currentType = id;
        showLayer(id);
    }

    public void addWaveHeightMarkers(JSONArray array) throws JSONException {
        // Clearing happens before the null check, so null data leaves an empty map.
        aMap.clear();
        if (array == null) return;
        int len = array.length();
        // Holds the TIME that compareDate ranks latest so far, starting from null; it feeds the
        // update label after the loop.
        String last = null;
        for (int i = 0; i < len; i++) {
            MarkerOptions markerOptions = new MarkerOptions();

            JSONObject object = array.getJSONObject(i);
            // With no fallback given, a missing coordinate reads as NaN.
            double lat = object.optDouble("LAT");
            double lon = object.optDouble("LON");

            // A -1 fallback marks a missing reading; it is checked below before the text is built.
            double zdbg = object.optDouble("ZDBG", -1);//最大波高
            double yxbg = object.optDouble("YXBG", -1);//有效波高
            String time = object.optString("TIME");//时间
            if (DateUtils.compareDate(last, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0)
                last = time;
            String lj = object.optString("LJ");
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(3, 3, 3, 3);
            textView.setTextSize(14);
            textView.setBackgroundResource(getWaveGradeIcon(lj));
            // Text is "effective|maximum". For example YXBG 1.2 and ZDBG 2.5 give "1.2|2.5", a
            // missing YXBG gives "|2.5", and a missing ZDBG gives "1.2|".
            String wlHei = "|";
            if (yxbg != -1)
                wlHei = yxbg + "|";
            String waveheight = "";
            if (zdbg != -1)
                waveheight = "" + zdbg;

            // Two spans let the effective part stay white while the maximum part takes the grade-5
            // colour in one TextView.
            SpannableString value1 = new SpannableString(wlHei);
            SpannableString value2 = new SpannableString(waveheight);
            ForegroundColorSpan plusColor = new ForegroundColorSpan(Color.WHITE);
            ForegroundColorSpan minusColor = new ForegroundColorSpan(getResources().getColor(R.color.sea_state_real_wave_grade5));
            value1.setSpan(plusColor, 0, wlHei.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            value2.setSpan(minusColor, 0, waveheight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.append(value1);
            textView.append(value2);

            LatLng latLng = new LatLng(lat, lon);
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            View view = createRightLabel(object.optString("STNM"), textView);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            // The label is found only when showLabel is true. The anchor y is (total height +
            // label height) / 2 / total height; for example 100 and 40 give 70 / 100.0 = 0.7, the
            // midpoint of the part below the label.
            if (view.findViewById(R.id.rru_label_textview) != null) {
                markerOptions.anchor(0.5f, (float) ((view.getHeight() + view.findViewById(R.id.rru_label_textview).getHeight()) / 2
                        / (view.getHeight() * 1d)));
            } else
                markerOptions.anchor(0.5f, 0.5f);
            // Stations without an LJ grade get no marker. The station JSON goes on the marker for
            // onMarkerClick to read.
            if (!StringUtils.isEmpty(lj) && !StringUtils.isEmpty(textView.getText().toString())) {
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(object);
            }
        }
        // Only one parsed time is shown, the latest kept in the loop; a parse that yields null
        // changes nothing.
        if (!StringUtils.isEmpty(last)) {
            Date lastDate = DateUtils.parseDate(last, "yyyy-MM-dd HH:mm:ss", null);
            setUpdateTime(lastDate);
        }
    }

    /**
     * 添加风场标记
     *
     * @param array 数据JsonArray
     */
    public void addWindMarkers(JSONArray array) throws JSONException {
        //移除所有的气象标记
        aMap.clear();
        if (array == null) return;
        int len = array.length();
        String last = null;
        for (int i = 0; i < len; i++) {
            MarkerOptions markerOptions = new MarkerOptions();

            JSONObject object = array.getJSONObject(i);
            double lat = object.optDouble("LAT");
            double lon = object.optDouble("LON");

            // FL defaults to -1 when missing, and such stations are skipped when markers are
            // added.
            int wndGrad = object.optInt("FL", -1);
            // A missing FXZ reads as NaN, and NaN >= 0 is false, so the compass is drawn without a
            // hand, as for negative values.
            double windDir = object.optDouble("FXZ");//风向
            String time = object.optString("TIME");//时间
            if (DateUtils.compareDate(last, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0)
                last = time;
            LatLng latLng = new LatLng(lat, lon);
            ImageView view = new ImageView(getContext());
            // The compass size is fixed in every way the view accepts, so it renders as a square
            // icon of the dimension resource.
            view.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size),
                    getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size)));
            view.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
            view.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
            view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
            view.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
            view.setBackgroundResource(getWindLevelIcon(wndGrad));

            if (windDir >= 0) {
                // The hand bitmap is rotated by the bearing and drawn over the grade-coloured
                // compass background.
                view.setImageBitmap(rotateBitmap(R.raw.compass_fill_hand, windDir));
            }
            view.buildDrawingCache();
            view.getDrawingCache();
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            View textView = createLeftLabel(object.optString("STNM"), view);
            markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
            if (textView.findViewById(R.id.rru_label_textview) != null) {
                markerOptions.anchor(0.5f, (float) ((textView.getHeight() + textView.findViewById(R.id.rru_label_textview).getHeight()) / 2
                        / (textView.getHeight() * 1d)));
            } else
                markerOptions.anchor(0.5f, 0.5f);
            // The title is set only when labels are shown.
            if (showLabel) markerOptions.title(object.optString("STNM"));
            // Wind markers need only a known FL; a missing bearing still yields a marker without a
            // hand.
            if (wndGrad != -1) {
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(object);
            }
        }
        if (!StringUtils.isEmpty(last)) {
            Date lastDate = DateUtils.parseDate(last, "yyyy-MM-dd HH:mm:ss", null);
            setUpdateTime(lastDate);
        }
    }

    public void addSeaStateMarkers(JSONArray array) throws JSONException {

        aMap.clear();

        if (array == null) return;

        int len = array.length();
        String last = null;
        for (int i = 0; i < len; i++) {
            MarkerOptions markerOptions = new MarkerOptions();

            JSONObject object = array.getJSONObject(i);
            double lat = object.optDouble("LAT");
            double lon = object.optDouble("LON");
            String time = object.optString("TIME");//状态时间

            // SW defaults to 0 only for picking the icon, so a missing value would choose grade1.
            double temperature = object.optDouble("SW", 0);//水温
            if (DateUtils.compareDate(last, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0)
                last = time;
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(3, 3, 3, 3);
            textView.setTextSize(14);
            textView.setBackgroundResource(getTemperatureIcon(temperature));
            // Shows SW exactly as sent rather than the parsed number.
            TextViewUtils.setTextOrEmpty(textView, object.optString("SW"));

            LatLng latLng = new LatLng(lat, lon);
            markerOptions.position(latLng);
            markerOptions.draggable(false);
            View view = createRightLabel(object.optString("STNM"), textView);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));
            if (view.findViewById(R.id.rru_label_textview) != null) {
                markerOptions.anchor(0.5f, (float) ((view.getHeight() + view.findViewById(R.id.rru_label_textview).getHeight()) / 2
                        / (view.getHeight() * 1d)));
            } else
                markerOptions.anchor(0.5f, 0.5f);
            // optString returns an empty string for a missing SW, so stations without a
            // temperature get no marker despite the 0 default above.
            if (!StringUtils.isEmpty(object.optString("SW"))) {
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(object);
            }
        }
        if (!StringUtils.isEmpty(last)) {
            Date lastDate = DateUtils.parseDate(last, "yyyy-MM-dd HH:mm:ss", null);
            setUpdateTime(lastDate);
        }
    }

    /**
     * Maps the wave-grade text LJ to a background. The two lowest terms, empty text and any
     * unknown grade fall back to grade1, and the three highest terms share grade5.
     */
    private int getWaveGradeIcon(String grade) {
        if ("".equals(grade)) return R.raw.marker_icon_wave_grade1;
        if ("小浪".equals(grade)) return R.raw.marker_icon_wave_grade1;
        if ("轻浪".equals(grade)) return R.raw.marker_icon_wave_grade1;
        if ("中浪".equals(grade)) return R.raw.marker_icon_wave_grade2;
        if ("大浪".equals(grade)) return R.raw.marker_icon_wave_grade3;
        if ("巨浪".equals(grade)) return R.raw.marker_icon_wave_grade4;
        if ("狂浪".equals(grade)) return R.raw.marker_icon_wave_grade5;
        if ("狂涛".equals(grade)) return R.raw.marker_icon_wave_grade5;
        if ("怒涛".equals(grade)) return R.raw.marker_icon_wave_grade5;
        return R.raw.marker_icon_wave_grade1;
    }

    /**
     * Returning null supplies no custom info-window contents.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Returning null supplies no custom info-window frame either.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Each marker added by this class carries its station JSONObject, so the cast holds for
        // them.
        JSONObject data = (JSONObject) marker.getObject();
        Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
        // The whole station record is passed as a string under the key "DATA".
        intent.putExtra("DATA", data.toString());
        getActivity().startActivity(intent);

        // Returning true reports the click as handled.
        return true;
    }
}
