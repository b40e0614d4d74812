/*
 * Shows a warning's detail: a title from the TYPE extra and a column of images listed in the
 * BIGIMAGE array of the EXTRA JSON. initView reads the intent and parses the JSON. setupPager,
 * which depends on that, sets the title and adds one thumbnail row per URL. Tapping a thumbnail
 * opens ScaleImgActivity with the whole array and the tapped index.
 */
package net.synero.fjoceaninfo.warning;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.glide.GlideWith;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends BaseActivity implements OnClickListener {
	
	private Intent intent = null;
	private LinearLayout container = null;
	/**
	 * Parsed once in initView, then shared by addImages and onClick, which passes it on as JSON
	 * text.
	 */
	private JSONArray bigImages = null;
	private LayoutInflater inflater = null;
	
	/**
	 * A null array adds nothing. Each thumbnail's tag holds its position, which onClick forwards
	 * as the starting page.
	 */
	private void addImages(JSONArray images) {
		if (images == null)
			return;
		int len = images.length();
		for (int i = 0; i < len; ++i) {
			// The row is inflated with a null root, so root layout attributes from the XML are not
			// applied.
			LinearLayout row = (LinearLayout)inflater.inflate(R.layout.item_warning_detail, null, false);
			ImageView imgView = (ImageView)row.findViewById(R.id.img);
			imgView.setTag(R.id.tag_order, i);
			imgView.setOnClickListener(this);
			GlideWith.with(this).loadUrl(images.optString(i))
					.transition(DrawableTransitionOptions.withCrossFade()).into(imgView);
			// Rows are appended in array order, so row i shows entry i.
			container.addView(row);
		}
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		// Stored here because setupPager reads TYPE from it later, so initView must run first.
		intent = getIntent();
		setContentView(R.layout.activity_warning_detail);
		inflater = LayoutInflater.from(this);
		container = (LinearLayout)findViewById(R.id.container);
		try {
			JSONObject extra = new JSONObject(intent.getStringExtra("EXTRA"));
			// Stays null if EXTRA is not valid JSON or has no BIGIMAGE array; addImages then adds
			// nothing.
			bigImages = extra.optJSONArray("BIGIMAGE");
		}
		catch (JSONException e) {
			// A parse failure is only logged; the screen still opens, with its title and no
			// images.
			e.printStackTrace();
		}
	}

	@Override
	public void setupPager() {
		// The TYPE extra doubles as the screen title.
		setTitle(intent.getStringExtra("TYPE"));
		addImages(bigImages);
	}

	@Override
	public void onClick(View view) {
		// Only thumbnails built by addImages use this listener, so bigImages is non-null and
		// tag_order is set whenever this runs.
		Intent i = new Intent(this, ScaleImgActivity.class);
		i.putExtra("EXTRA", bigImages.toString());
		// The tag holds a boxed Integer; the cast unboxes it back to the index sent as ORDER.
		i.putExtra("ORDER", (int)(view.getTag(R.id.tag_order)));
		startActivity(i);
		// Suppresses the transition so the viewer opens in place.
		overridePendingTransition(0, 0);
	}

}
