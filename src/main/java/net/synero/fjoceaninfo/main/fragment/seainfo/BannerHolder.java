/*
 * Binds one banner page from a JSON object. createView inflates the page layout and keeps its
 * image and title views. UpdateUI, called afterwards for a position, loads the item's URL image,
 * sets its title, and makes a tap open DocDetailActivity with the item's INFO_ID and TYPE as
 * extras.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.glide.GlideWith;

import org.json.JSONObject;

public class BannerHolder implements com.bigkoo.convenientbanner.CBPageAdapter.Holder<JSONObject> {

    /**
     * Set by createView and read by UpdateUI, so each holder only updates the views it created
     * itself.
     */
    private ImageView image = null;
    private TextView title = null;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);
        image = (ImageView) view.findViewById(R.id.iv_banner);
        title = (TextView) view.findViewById(R.id.tv_banner_title);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final JSONObject item) {
        GlideWith.with(context)
                .loadUrl(item.optString("URL"))
                .error(R.mipmap.logo)
                .into(image);

        title.setText(item.optString("TITLE"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DocDetailActivity.class);
                // optInt gives 0 when INFO_ID is missing or not a number, and that 0 is then sent
                // as the document id.
                intent.putExtra("DOCID", item.optInt("INFO_ID"));
                intent.putExtra("TYPE", item.optString("TYPE"));
                context.startActivity(intent);
            }
        });
    }
}
