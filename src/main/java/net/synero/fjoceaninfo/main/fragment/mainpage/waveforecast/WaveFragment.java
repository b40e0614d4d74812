/*
 * Shows one area's wave forecast. showData fills the time range, water temperature and wave text
 * from JSON fields, then calls showWaveIcons, which clears the icon container and adds one
 * rotated, animated icon for each level the wave range covers, using the thresholds in
 * ModuleConfig.levelValues. The area name and code come from the "SY_AREANAME"/"SY_AREACODE"
 * arguments in onCreate or from the setters, and WavePagerAdapter reads them back. The text views
 * are looked up in onCreateView, so showData with non-empty data must only run after that.
 * openVoice starts VoiceActivity.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.waveforecast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.banner.DebouncedClickListener;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.voice.VoiceActivity;

import org.json.JSONObject;

public class WaveFragment extends BaseFragment2 {

    private TextView timeView = null;
    private TextView waterTempView = null;
    private TextView descriptionView = null;
    private FrameLayout waveLayout = null;
    private String areaName = "";
    private String areaCode = "";

    private DebouncedClickListener listener = new WaveClickListener(this);

    final void openVoice() {
        Intent intent = new Intent(getActivity(), VoiceActivity.class);
        startActivity(intent);
    }

    public void showWaveIcons(String desc, FrameLayout container) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }

        // Segments joined by "转" are turned into "-" so both separators split the same way:
        // "1.5-2转2.5-3" becomes four parts, giving min 1.5 and max 3.
        desc = desc.replace("转", "-");
        String[] strArray = desc.split("-");
        // Double.MIN_VALUE is the smallest positive double, so max starts just above zero rather
        // than at the lowest possible value.
        double max = Double.MIN_VALUE;
        double min = Double.MAX_VALUE;

        for (int i = 0; i < strArray.length; i++) {
            // Each part must parse as a number; an empty part, as in "2--3", makes parseDouble
            // throw NumberFormatException, which is not caught here.
            double v = Double.parseDouble(strArray[i]);
            if (v >= max) {
                max = v;
            }
            if (v <= min) {
                min = v;
            }
        }

        // startIndex becomes one below the first level (searching from index 1) that is greater
        // than min. When no level is above min, it becomes the last index.
        int startIndex = 0;
        // When min is below levelValues[1], startIndex becomes 0. With a single level the loop
        // never runs, both indexes stay 0 and no icon is drawn.
        for (int index = 1; index < ModuleConfig.levelValues.length; ++index) {
            // The last-level check does not depend on index, so it decides the outcome on the
            // first pass.
            if (ModuleConfig.levelValues[ModuleConfig.levelValues.length - 1] <= min) {
                startIndex = ModuleConfig.levelValues.length - 1;
                break;
            }
            if (ModuleConfig.levelValues[index] > min) {
                startIndex = index - 1;
                break;
            }
        }

        // endIndex is the first level greater than max, or the level count when no level is above
        // max. One icon is drawn for each index from startIndex to endIndex - 1. If min lies
        // between levels[1] and levels[2] and max between levels[3] and levels[4], icons 1, 2 and
        // 3 are drawn.
        int endIndex = 0;
        for (int index = 1; index < ModuleConfig.levelValues.length; ++index) {

            if (ModuleConfig.levelValues[ModuleConfig.levelValues.length - 1] <= max) {
                endIndex = ModuleConfig.levelValues.length;
                break;
            }
            if (ModuleConfig.levelValues[index] > max) {
                endIndex = index;
                break;
            }
        }

        // Old icons are removed first so repeated showData calls replace the icons rather than
        // adding to them; the addView calls below trigger the relayout.
        container.removeAllViewsInLayout();

        for (int index = startIndex; index < endIndex; ++index) {

            ImageView iv = new ImageView(container.getContext());
            // A bitmap is loaded for every icon, so a range spanning four levels loads four
            // bitmaps.
            iv.setImageBitmap(BitmapLoader.loadBitmap(getActivity(), R.drawable.wave_icon));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each icon is rotated by 40 degrees times its level index, so level 3 is drawn at 120
            // degrees.
            iv.setRotation(index * 40);

            Animation animation = AnimationUtils.loadAnimation(container.getContext(), R.anim.translate_wave_option);
            iv.startAnimation(animation);

            container.addView(iv);
        }
    }

    /**
     * Null or empty data returns early and leaves whatever was shown before.
     */
    public void showData(JSONObject data) {

        if (data == null || data.length() == 0) {
            return;
        }

        String wave = data.optString("LG");
        // A line break after each "转" puts every segment on its own line; showWaveIcons still gets
        // the unmodified "LG" value.
        wave = wave.replace("转", "转\n");

        descriptionView.setText(wave);
        // optString gives "" for missing keys, so a record with no times shows just "~".
        timeView.setText(data.optString("KSSJ") + "~" + data.optString("JSSJ"));
        waterTempView.setText("水温：" + data.optString("SW"));

        showWaveIcons(data.optString("LG"), waveLayout);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    public String getAreaCode() {
        return this.areaCode;
    }

    public String getAreaName() {
        return this.areaName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields keep "", and missing keys also give "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            areaName = bundle.getString("SY_AREANAME", "");
            areaCode = bundle.getString("SY_AREACODE", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The looked-up views are cached in fields for showData.
        View v = inflater.inflate(R.layout.v_synero_base_mainpage_wave_fragment, null, false);
        timeView = v.findViewById(R.id.v_sywave_item_date);
        waterTempView = v.findViewById(R.id.v_sywave_item_temp);
        descriptionView = v.findViewById(R.id.v_sywave_item_info);
        waveLayout = v.findViewById(R.id.v_sywave_item_wave_view);
        ImageView iv = v.findViewById(R.id.v_main_page_wave_center_entry_imageView);
        iv.setImageBitmap(BitmapLoader.loadBitmap(inflater.getContext(), R.drawable.wave_corner_icon));

        return v;
    }
}
