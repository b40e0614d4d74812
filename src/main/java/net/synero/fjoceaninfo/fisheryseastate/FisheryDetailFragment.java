/*
 * One pager page showing a single day's fishery forecast in four scrolling text views: weather,
 * wind, tide and swell. The day's JSON arrives as a string argument under EXTRA, is parsed in
 * onCreate and is shown once onCreateView binds the views. Later updates come through bindData,
 * which the activity calls directly.
 */
package net.synero.fjoceaninfo.fisheryseastate;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

/**
 * 渔业预报分天详情
 */
public class FisheryDetailFragment extends BaseFragment2 {

	private TextView summaryView = null;
	private TextView windView = null;
	private TextView tideView = null;
	private TextView swellView = null;
	/**
	 * Stays null when EXTRA is not valid JSON, for example the empty string the activity passes
	 * for a missing day, which leaves the page blank.
	 */
	private JSONObject detail = null;

	private void bindViews(View root) {
		summaryView = (TextView) root.findViewById(R.id.fishery_seastate_weather);
		summaryView.setMovementMethod(ScrollingMovementMethod.getInstance());
		windView = (TextView) root.findViewById(R.id.fishery_seastate_wind);
		windView.setMovementMethod(ScrollingMovementMethod.getInstance());
		tideView = (TextView) root.findViewById(R.id.fishery_seastate_tide);
		tideView.setMovementMethod(ScrollingMovementMethod.getInstance());
		swellView = (TextView) root.findViewById(R.id.fishery_seastate_swell);
		swellView.setMovementMethod(ScrollingMovementMethod.getInstance());

		if (detail != null) {
			bindData(detail);
		}
	}
	
	/**
	 * 显示预报详情内容
	 * @param json JSON,预报详情内容
	 */
	public void bindData(JSONObject json) {
		// Before onCreateView has bound the views the call is ignored, so data sent this early is
		// dropped, not stored.
		if (summaryView == null || swellView == null) {
			return;
		}
		// A ground without this day clears the page instead of keeping the last ground's text.
		if (json == null) {
			json = new JSONObject();
		}
		summaryView.setText(json.optString("TQ"));
		// Force and direction share one line joined by a full-width semicolon, e.g. FL "5" and FX
		// "NE" show as "5；NE", and two missing keys show just "；".
		windView.setText(json.optString("FL") + "；"
				+ json.optString("FX"));
		tideView.setText(json.optString("LJ"));
		swellView.setText(json.optString("SW"));
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		try {
			String rawJson = data.getString("EXTRA");
			detail = new JSONObject(rawJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_fishery_detail, null, false);

		bindViews(root);
		return root;
	}

}
