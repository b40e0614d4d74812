package net.synero.fjoceaninfo.seawaterbaths;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.glide.GlideWith;

/**
 * Keeps the single ImageView created in createView(). UpdateUI() loads into that view, so it
 * depends on createView() having run on the same holder.
 */
public class BannerImageHolder implements CBPageAdapter.Holder<String> {
    private ImageView imageView = null;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_sea_water_baths_banner_image, null, false);
        imageView = (ImageView) view.findViewById(R.id.iv_image);

        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The placeholder shows until the image at the given address has loaded.
        GlideWith.with(context).loadUrl(data).placeholder(R.mipmap.ic_placeholder).into(imageView);
    }
}
