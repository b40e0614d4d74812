/*
 * Feeds a grid of area check boxes from a JSONArray of objects read by their QYMC name. getCount
 * pads the array with empty objects to an even length, and getView hides the check box for those
 * pads. A cell is checked when its name matches the current area, in which case it is also locked
 * and greyed, or when it matches any entry in the selected array. The caller's listener is
 * attached only after that state is set. The item object goes in the tag for the listener to read.
 */
package net.synero.fjoceaninfo.main.stationselect;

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

public class CityGridAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private JSONArray items = null;
	private String currentArea = null;
	private JSONArray selected = null;
	private CompoundButton.OnCheckedChangeListener checkListener = null;
	
	public CityGridAdapter(Context context, JSONArray cities, String currentArea, JSONArray selectedArea){
		this.inflater = LayoutInflater.from(context);
		this.items = cities;
		this.currentArea = currentArea;
		// A null selection becomes an empty array, so getView's loop needs no null check.
		if(selectedArea==null){
			selectedArea = new JSONArray();
		}
		// Stored as given, so later changes made by the caller to this same array object show on
		// the next getView.
		this.selected = selectedArea;
	}

	/** 设置选中事件 **/
	public void setOnCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
		this.checkListener = checkListener;
	}

	@Override
	public int getCount() {
		// Example: 5 items give remainder 1, so one empty object is appended and 6 is returned; 4
		// items return 4. The padding goes into the caller's array, so later calls find an even
		// length and add nothing.
		if(this.items != null){
			int len = this.items.length();
			int remainder = len%2;
			if(remainder > 0){
				int padding = 2-remainder;
				for(int i=0; i<padding; i++){
					this.items.put(new JSONObject());
				}
			}
			return this.items.length();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view == null){
			view = inflater.inflate(R.layout.city_grid_item, null, false);
		}
		JSONObject item = (JSONObject) getItem(position);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_item_box);
		// A reused cell keeps the last area's state and listener: the listener goes first, so the
		// state set below reports nothing, and the cell starts unchecked, clickable and shown.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(false);
		checkBox.setClickable(true);
		checkBox.setVisibility(View.VISIBLE);
		view.setBackgroundResource(0);
		String areaName = item.optString("QYMC");
		
		checkBox.setText(areaName); //绑定数据
		
		// Both tests are needed: pad cells have an empty name, and without the isEmpty check an
		// empty current area would lock them.
		if(areaName.equals(this.currentArea) && !TextUtils.isEmpty(this.currentArea)){
			checkBox.setChecked(true);
			checkBox.setClickable(false);
			view.setBackgroundResource(R.color.colorGrey99);
		}
		
		// Matching is by name only, so a selected entry with the same QYMC from another group
		// checks this cell too.
		int size = this.selected.length();
		for(int i=0; i<size; i++){
			JSONObject selectedArea =  this.selected.optJSONObject(i);
			String name = selectedArea.optString("QYMC");
			if(areaName.equals(name)){
				checkBox.setChecked(true);
				break;
			}
		}
		// Attached after the setChecked calls above, so restoring state does not reach the
		// listener.
		if(checkListener != null) checkBox.setOnCheckedChangeListener(checkListener);
		// Pad objects have no keys, which is how they are told apart here.
		if(item.length() == 0){ //添加最后一部分空对象
			checkBox.setVisibility(View.INVISIBLE);
		}
		checkBox.setTag(item);
		return view;
	}

}
