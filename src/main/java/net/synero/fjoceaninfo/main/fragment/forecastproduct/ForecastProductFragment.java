/*
 * Builds the forecast products grid, with twelve entries. Each entry pairs a title from
 * ModuleConfig.titles with an icon and the activity it opens, matched by array position.
 * onCreateView inflates the layout, sets the top bar and calls loadProducts, which wraps each
 * entry in a ProductItem, hands the list to a ProductGridAdapter and attaches the click listener.
 * A click reads the ProductItem back from the clicked cell's tag and starts the activity stored on
 * it.
 */
package net.synero.fjoceaninfo.main.fragment.forecastproduct;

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
import net.synero.fjoceaninfo.main.products.ProductGridAdapter;
import net.synero.fjoceaninfo.main.products.ProductItem;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.redtide.RedTideActivity;
import net.synero.fjoceaninfo.seawaterbaths.SeaWaterBathsActivity;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.video.VideoActivity;
import net.synero.fjoceaninfo.waveforecast.WaveForecastActivity;
import net.synero.fjoceaninfo.weatherforecast.WeatherForecastActivity;
import net.synero.fjoceaninfo.weatherpicture.WeatherPictureActivity;

/**
 * 预报产品
 */

public class ForecastProductFragment extends BaseFragment2 {

    // 产品目录列表
    private GridView productGrid = null;
    // 产品名称列表
    private String[] productNames = ModuleConfig.titles;
    // 产品图标列表
    private int[] productIconIds = {
            R.mipmap.ic_product_typhoon,
            R.mipmap.ic_product_cityforecast,
            R.mipmap.ic_product_waveforecast,
            R.mipmap.ic_product_tideforecast,
            R.mipmap.ic_product_fisherysst,
            R.mipmap.ic_product_seawaterbaths,
            R.mipmap.ic_product_airlineforecast,
            R.mipmap.ic_product_redtide,
            R.mipmap.ic_product_weatherpicture,
            R.mipmap.ic_product_cloudpicture,
            R.mipmap.ic_product_weatherforecast,
            R.mipmap.ic_product_forecastvideo
    };
    // 产品界面列表
    private Class<? extends Activity>[] productActivities = new Class[]{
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

    // 记录项单击事件
    private AdapterView.OnItemClickListener itemClickListener = new ProductItemClickListener(this);

    /**
     * 初始化产品目录
     */
    private void loadProducts(View view) {
        productGrid = (GridView) view.findViewById(R.id.grid_product);
        //初始化产品目录并填充列表
        ArrayList<ProductItem> products = new ArrayList<>();

        // The loop runs over the icon count, twelve, and the same index reads productNames and
        // productActivities. Entry i of all three arrays must therefore describe one product. A
        // names array shorter than twelve throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < productIconIds.length; i++) {
            ProductItem product = new ProductItem();
            // 设置名称
            product.setName(productNames[i]);
            // 设置图片
            product.setIcon(getResources().getDrawable(productIconIds[i]));
            // 设置单击后打开的界面
            product.setActivity(productActivities[i]);

            // Items are added in array order, so the grid shows products in the order of the three
            // arrays, typhoon first and video last.
            products.add(product);
        }

        // The adapter gets the host activity as its context, so loadProducts must run after the
        // fragment is attached, which onCreateView guarantees.
        productGrid.setAdapter(new ProductGridAdapter(getActivity(), products));
        productGrid.setOnItemClickListener(itemClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_forecast_product, null, false);

        initTopBar(view, "预报产品");
        loadProducts(view);

        return view;
    }

    /** 打开单击的产品界面 */
    private static class ProductItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Holds the fragment so that the click handler can reach its host activity and call
         * startActivity on it.
         */
        private final ForecastProductFragment fragment;

        ProductItemClickListener(ForecastProductFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the cell view's tag, not from position. This works only while
            // the adapter stores each cell's ProductItem as its tag; any other tag type throws
            // ClassCastException.
            ProductItem product = (ProductItem) view.getTag();
            // Starts the activity class stored on the item, with no extras. For example, the
            // second cell opens CityForecastActivity.
            fragment.startActivity(new Intent(fragment.getActivity(), product.getActivity()));
        }
    }
}
