/*
 * Reuses the weather picture screen for cloud pictures, changing only the title and the request
 * that supplies the pictures. The title is set after the parent's setupPager, so it replaces any
 * title set there.
 */
package net.synero.fjoceaninfo.cloudpictrue;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.weatherpicture.WeatherPictureActivity;

/**
 * 卫星云图: the satellite cloud pictures, shown, stepped and played like the weekly weather charts.
 */
public class CloudPictureActivity extends WeatherPictureActivity {

    @Override
    public void setupPager() {
        super.setupPager();
        setTitle(getString(R.string.title_cloud_picture));
    }

    @Override
    protected Flowable<ResponseBody> loadPictures() {
        return ApiClient.getInstance().getService().getCloudPictures();
    }
}
