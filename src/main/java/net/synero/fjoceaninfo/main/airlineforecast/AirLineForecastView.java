/*
 * Inflates the airline forecast layout and fills three value fields from JSON forecast entries.
 * The constructor inflates the tree and bindViews caches the text fields and wires the plus
 * button. setData labels the date tabs from each entry's YBDATE, shows entry 0 and installs a
 * TabChangeListener. On each tab change, that listener rebinds the fields to the matching entry
 * and replays a grow animation on the tab content panel. Until setData runs with a non-empty
 * array, tabs have no listener and the fields stay empty.
 */
package net.synero.fjoceaninfo.main.airlineforecast;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.airlineforecast.AirLineForecastActivity;
import net.synero.fjoceaninfo.base.UiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 气象航线预报
 * 
 */
public class AirLineForecastView extends UiHelper implements View.OnClickListener{
	private View contentView = null;
	private TextView lgText = null, lxText = null, comfortText = null;
	private Activity activity = null;
	
	
	public AirLineForecastView(Activity activity){
		this.activity = activity;
		// Inflated with no parent, so the caller must attach getContentView() itself; bindViews
		// has to follow because it looks up children inside this tree.
		contentView = LayoutInflater.from(activity).inflate(R.layout.ly_airline_forecast, null, false);
		bindViews();
	}
	
	/**
	 * @desc 数据绑定
	 * 
	 * @param obj
	 */
	private void bindForecast(JSONObject obj){
		// optString returns an empty string for a missing key, so an absent value clears the field
		// instead of leaving the previous tab's text.
		lgText.setText(obj.optString("LG"));
		lxText.setText(obj.optString("LX"));
		comfortText.setText(obj.optString("COMFORT"));
	}
	
	
	/**
	 * @desc 绑定视图
	 * 
	 */
	private void bindViews(){
		contentView.findViewById(R.id.airline_forecast_txt_plus_btn).setOnClickListener(this);
		
		lgText = (TextView) contentView.findViewById(R.id.airline_forecast_lg_value_text);
		lxText = (TextView) contentView.findViewById(R.id.airline_forecast_lx_value_text);
		comfortText = (TextView) contentView.findViewById(R.id.airline_forecast_comfort_value_text);
	}
	
	
	public View getContentView() {
		return contentView;
	}
	

	public void setData(JSONArray jsonarray){
		// A null or empty array leaves tab labels, fields and listener untouched.
		if(jsonarray == null || jsonarray.length() == 0) return;
		RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.airline_forecast_tab_layout);
		// This local shadows the field and holds only the tab content panel the listener animates;
		// the lookups below use this.contentView to reach the root.
		View contentView = this.contentView.findViewById(R.id.airline_forecast_tab_content_layout);
		radioGroup.setOnCheckedChangeListener(new TabChangeListener(contentView, jsonarray));
		
		// Entry i labels button i, so entry 0 names the first tab, entry 1 the second and entry 2
		// the third.
		RadioButton[] radioBtns = {
				(RadioButton) this.contentView.findViewById(R.id.airline_forecast_tab_radio_today),
				(RadioButton) this.contentView.findViewById(R.id.airline_forecast_tab_radio_tomorrow),
				(RadioButton) this.contentView.findViewById(R.id.airline_forecast_tab_radio_poster)
		};
		
		//bind data
		int size = jsonarray.length();
		for(int i=0; i<size; i++){
			JSONObject item = jsonarray.optJSONObject(i);
			String forecastDate = item.optString("YBDATE");
			radioBtns[i].setText(forecastDate);
		}
		// Entry 0 is shown at once without checking a tab, matching what the first tab's case
		// binds.
		bindForecast(jsonarray.optJSONObject(0));
	}
	
	
	/**
	 * @desc TAB 标签切换事件
	 * 
	 */
	private class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
		private View view = null;
		private JSONArray sources = null;
		
		public TabChangeListener(View view, JSONArray src){
			this.view = view;
			this.sources = src;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkId) {
			if(sources == null || sources.length() == 0) return;
			
			JSONObject item = null;
			switch (checkId) {
				case R.id.airline_forecast_tab_radio_today:
					item = sources.optJSONObject(0);
					bindForecast(item);
					break;
				case R.id.airline_forecast_tab_radio_tomorrow:
					// Example: with two entries, checking the third tab fails its length check, so
					// the fields keep the previous tab's values while the animation below still
					// runs.
					if(sources.length()>=2){
						item = sources.optJSONObject(1);
						bindForecast(item);
					}
					break;
				case R.id.airline_forecast_tab_radio_poster:
					if(sources.length()>=3){
						item = sources.optJSONObject(2);
						bindForecast(item);
					}
					break;
			}

			// Runs on every check change, including cases where nothing was bound.
			Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.grow_from_bottom);
			view.startAnimation(animation);//面板出现动画
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.airline_forecast_txt_plus_btn:
				// Empty strings go in as the title and extra for the helper.
				startActivityWithExtras(activity, "", AirLineForecastActivity.class, "");
			break;
		}
	}
}
