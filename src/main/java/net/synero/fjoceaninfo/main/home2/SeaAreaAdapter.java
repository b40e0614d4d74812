/*
 * Backs a grid of check boxes, one per sea area in a JSON array, used to pick areas. getCount pads
 * the shared array to an even length with empty objects, and getView renders those padding cells
 * invisible. getView marks the area named selectedName as checked, highlighted and unclickable,
 * and it checks any area whose QYMC also appears in selectedAreas. Check changes go to the
 * listener given to setOnCheckedListener, and each check box carries its area's JSONObject as its
 * tag.
 */
package net.synero.fjoceaninfo.main.home2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeaAreaAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private JSONArray areaList = null;
	private String selectedName = null;
	private JSONArray selectedAreas = null;
	private CompoundButton.OnCheckedChangeListener checkedListener = null;
	
	public SeaAreaAdapter(Context context, JSONArray areaList, String selectedName, JSONArray selectedAreas) {
		inflater = LayoutInflater.from(context);
	
		this.areaList = areaList;
		this.selectedName = selectedName;
		// A null selection becomes an empty array, so getView can loop over it without a null
		// check.
		this.selectedAreas = selectedAreas != null ? selectedAreas : new JSONArray();
	}
	
	public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}
	
	@Override
	public int getCount() {
		
		if(areaList != null) {
			// Padding happens in place, so the caller's array itself grows. Example: 5 areas give
			// mod 1, so one empty object is appended and 6 is returned; a later call adds nothing
			// because the length is already even.
			int mod = areaList.length() % 2;
			if(mod > 0) {
				
				for(int i= 0; i< 2 - mod; i++) {
					areaList.put(new JSONObject());
				}
			}
			return areaList.length();
		}
		else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end, because optJSONObject does not throw.
		return areaList.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if(view == null) {
			view = inflater.inflate(R.layout.activity_choose_city_item, null, false);
		}

		JSONObject json = (JSONObject) getItem(position);

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choose_city);
		// A reused cell keeps the last area's state and listener: the listener goes first, so the
		// state set below reports nothing, and the cell starts unchecked, clickable and shown.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(false);
		checkBox.setClickable(true);
		checkBox.setVisibility(View.VISIBLE);
		view.setBackgroundResource(0);

		// set text
		String name = json.optString("QYMC");
		// Padding objects have no QYMC, so their name is the empty string.
		checkBox.setText(name);

		// 判断颜色
		if(name.equals(selectedName) && !TextUtils.isEmpty(selectedName)) {
			// A match needs a non-empty selectedName, so padding cells are never highlighted here.
			view.setBackgroundResource(R.color.city_choose_checked);
			checkBox.setChecked(true);
			checkBox.setClickable(false);
		}
		
		// 判断是否有选择操作
		int count = selectedAreas.length();
		// Areas are compared by QYMC only. The first match checks the box and stops the loop, but
		// the box stays clickable, unlike the current area above.
		for(int i = 0 ; i< count; i++) {
			String selectedAreaName = selectedAreas.optJSONObject(i).optString("QYMC");
			if(name.equals(selectedAreaName)) {
				checkBox.setChecked(true);
				break;
			}
		}
		
		// set listener
		if(checkedListener != null) {
			// The listener is attached only after every setChecked call above, so it hears only
			// the user's own changes.
			checkBox.setOnCheckedChangeListener(checkedListener);
		}
		
		// for null data
		if(json.length() == 0) {
			// A padding object has no keys, so its cell keeps its place in the grid but shows
			// nothing.
			checkBox.setVisibility(View.INVISIBLE);
		}
		
		// set tag
		checkBox.setTag(json);
		
		return view;
	}

}
