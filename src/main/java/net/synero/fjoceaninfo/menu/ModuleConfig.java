/*
 * Static tables for the module menu and the map layers. titles, iconIds and activityClasses are
 * parallel arrays, so the same index gives a module's label, icon and the activity it opens.
 */
package net.synero.fjoceaninfo.menu;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.airlineforecast.AirLineForecastActivity;
import net.synero.fjoceaninfo.cityforecast.CityForecastActivity;
import net.synero.fjoceaninfo.cloudpictrue.CloudPictureActivity;
import net.synero.fjoceaninfo.fisheryseastate.FisherySeaStateActivity;
import net.synero.fjoceaninfo.redtide.RedTideActivity;
import net.synero.fjoceaninfo.seawaterbaths.SeaWaterBathsActivity;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.video.VideoActivity;
import net.synero.fjoceaninfo.waveforecast.WaveForecastActivity;
import net.synero.fjoceaninfo.weatherforecast.WeatherForecastActivity;
import net.synero.fjoceaninfo.weatherpicture.WeatherPictureActivity;

public class ModuleConfig {

    /**
     * Twelve entries here, in iconIds and in activityClasses. Adding, removing or moving a module
     * means changing all three at the same position.
     */
    public static String[] titles = new String[]{"台风", "城市预报", "海浪预报"
            , "潮汐预报", "渔业海况", "海水浴场"
            , "海上航线", "赤潮预测", "周天气图"
            , "卫星云图", "天气预报", "预报视频"};
    public static int[] iconIds = new int[]{R.mipmap.ic_module_typhoon, R.mipmap.ic_city_forecast, R.mipmap.ic_module_wave_forecast
            , R.mipmap.ic_module_tide_forrecast, R.mipmap.ic_module_fishery_sea_state, R.mipmap.ic_module_seawater_baths
            , R.mipmap.ic_module_airline_forecast, R.mipmap.ic_module_redtide_forecast, R.mipmap.ic_module_weather_picture
            , R.mipmap.ic_module_cloud_pic, R.mipmap.ic_module_weather_forecast, R.mipmap.ic_module_video};
    public static Class<? extends Activity>[] activityClasses = new Class[]{TyphoonWebActivity.class, CityForecastActivity.class, WaveForecastActivity.class
            , TideForecastActivity.class, FisherySeaStateActivity.class, SeaWaterBathsActivity.class
            , AirLineForecastActivity.class, RedTideActivity.class, WeatherPictureActivity.class
            , CloudPictureActivity.class, WeatherForecastActivity.class, VideoActivity.class};
    /**
     * levelValues has nine entries and thresholds eight. thresholds rises from 0 to a final 1000.
     */
    public static final Double[] levelValues = new Double[]{0d, .1d, .5d, 1.25d, 2.5d, 4d, 6d, 9d, 14d};
    public static final Double[] thresholds = new Double[]{0d, 1.25d, 2.5d, 4d, 6d, 9d, 14d, 1000d};
    /**
     * Seven rows of two icons each. cardIconIds lists seven resources for the same names in the
     * same order.
     */
    public static int[][] gridIconIds = new int[][]{{R.mipmap.ic_force_surge_icon, R.mipmap.ic_force_surge_four}, {R.mipmap.ic_extreme_heavy_icon, R.mipmap.ic_abnormal_icon},
            {R.mipmap.ic_surf_level_icon, R.mipmap.ic_surf_level_icon_four}, {R.mipmap.ic_swim_icon, R.mipmap.ic_swim_icon_four}, {R.mipmap.ic_surf_condition_icon, R.mipmap.ic_surf_condition_icon_four},
            {R.mipmap.ic_local_world_scope_icon, R.mipmap.ic_local_world_scope}, {R.mipmap.ic_near_world_scope_icon, R.mipmap.ic_near_world_scope}};
    public static int[] cardIconIds = new int[]{R.mipmap.ic_force_surge_icon_zoom, R.mipmap.ic_extreme_heavy_icon_zoom, R.mipmap.ic_surf_level_icon_zoom,
            R.mipmap.ic_swim_icon_zoom, R.mipmap.ic_surf_condition_icon_zoom, R.mipmap.ic_local_world_scope_icon_zoom,
            R.mipmap.ic_near_world_scope_icon_zoom};
    /**
     * Filled once by the static block when the class is loaded.
     */
    public static List<String> layerNames = new ArrayList<>();

    static {
        layerNames.add("OS8723135705.OceanB_Forecast");
        layerNames.add("OS8723135705.Ocean_Intent");
    }
}
