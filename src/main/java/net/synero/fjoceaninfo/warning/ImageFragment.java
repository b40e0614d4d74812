package net.synero.fjoceaninfo.warning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.glide.GlideWith;
import net.synero.fjoceaninfo.widget.photoview.PhotoView;

public class ImageFragment extends BaseFragment2 implements OnClickListener {
	
	private String url = null;
	
	/**
	 * Must be called before onCreateView, which loads whatever URL is set at that moment. A page
	 * recreated after a rotation takes the URL back from its saved state in onCreate.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
	}

	@Override
	public void onClick(View view) {
		// Tapping the photo closes the whole host activity.
		getActivity().finish();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PhotoView v = (PhotoView)inflater.inflate(R.layout.fragment_image, null, false);
		v.enable();
		v.setOnClickListener(this);
		GlideWith.with(this).loadUrl(url)
				.transition(DrawableTransitionOptions.withCrossFade()).into(v);
		return v;
	}

}
