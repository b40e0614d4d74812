package net.synero.fjoceaninfo.seawaterbaths;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.glide.GlideWith;

/**
 * Keeps the single ImageView created in a(). b() loads into that view, so it depends on a() having
 * run on the same holder.
 */
public class BannerImageHolder implements com.bigkoo.convenientbanner.b_2.a_2<String> {
    private ImageView imageView = null;
    @Override
    public View a(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_sea_water_baths_banner_image, null, false);
        imageView = (ImageView) view.findViewById(R.id.iv_image);

        return view;
    }

    @Override
    public void b(Context context, int position, String data) {
        // The placeholder shows until the image at the given address has loaded.
        GlideWith.with(context).C(data).i(R.mipmap.ic_placeholder).A0(imageView);
    }
}
