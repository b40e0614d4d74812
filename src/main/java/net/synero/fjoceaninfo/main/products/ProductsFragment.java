/*
 * Shows the forecast products as a grid. Each tile is built from the entries at the same index in
 * three parallel arrays: titles, icons and Activity classes. Tapping a tile starts that tile's
 * Activity.
 */
package net.synero.fjoceaninfo.main.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.airlineforecast.AirLineForecastActivity;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.cityforecast.CityForecastActivity;
import net.synero.fjoceaninfo.cloudpictrue.CloudPictureActivity;
import net.synero.fjoceaninfo.fisheryseastate.FisherySeaStateActivity;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.redtide.RedTideActivity;
import net.synero.fjoceaninfo.seawaterbaths.SeaWaterBathsActivity;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.video.VideoActivity;
import net.synero.fjoceaninfo.waveforecast.WaveForecastActivity;
import net.synero.fjoceaninfo.weatherforecast.WeatherForecastActivity;
import net.synero.fjoceaninfo.weatherpicture.WeatherPictureActivity;

public class ProductsFragment extends BaseFragment2 {

    private GridView gridView = null;

    /**
     * The loop indexes this array by iconIds.length, so it must hold at least twelve titles, in
     * the same order as the icons and activities.
     */
    private final String[] moduleNames = ModuleConfig.titles;
    /**
     * Twelve entries, each aligned by index with the activities array below.
     */
    private final int[] iconIds = {R.drawable.pic_ptft, R.drawable.pic_fjyb,
            R.drawable.pic_hylb, R.drawable.pic_mmlb, R.drawable.pic_mhjs,
            R.drawable.pic_hyht, R.drawable.pic_hxyb, R.drawable.pic_lthc,
            R.drawable.pic_kph, R.drawable.pic_yqpt, R.drawable.pic_est,
            R.drawable.pic_ylyp};

    /**
     * Built as a raw Class array, so each entry must be an Activity subclass for the starting
     * Intent to work.
     */
    private final Class<? extends Activity>[] activities = new Class[]{
            TyphoonWebActivity.class,
            CityForecastActivity.class,
            WaveForecastActivity.class,
            TideForecastActivity.class,
            FisherySeaStateActivity.class,
            SeaWaterBathsActivity.class,
            AirLineForecastActivity.class,
            RedTideActivity.class,
            WeatherPictureActivity.class,
            CloudPictureActivity.class,
            WeatherForecastActivity.class,
            VideoActivity.class
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The product comes from the tag that ProductGridAdapter.getView sets. With twelve
            // items the count is even, so the adapter adds no empty tile; an odd count would add
            // one whose activity class is null.
            ProductItem product = (ProductItem) view.getTag();
            Intent intent = new Intent(getActivity(), product.getActivity());
            getActivity().startActivity(intent);
        }
    };

    private void initGrid(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.gvProducts);
        ArrayList<ProductItem> products = new ArrayList<>();
        // The count follows iconIds, so adding a product means adding a title, an icon and an
        // activity at the same index.
        for (int i = 0; i < iconIds.length; i++) {
            ProductItem product = new ProductItem();
            product.setName(moduleNames[i]);
            product.setIcon(getResources().getDrawable(iconIds[i]));
            product.setActivity(activities[i]);
            products.add(product);
        }
        gridView.setAdapter(new ProductGridAdapter(getActivity(), products));
        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then given the "预报产品" top bar before the grid is filled.
        View contentView = inflater.inflate(R.layout.frag_products, null,
                false);
        initTopBar(contentView, "预报产品");

        initGrid(contentView);

        return contentView;
    }
}
