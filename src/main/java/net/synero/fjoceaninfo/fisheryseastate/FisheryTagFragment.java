/*
 * Shows the days-three-to-seven forecast as a column of tag views, one per piece of the EXTRA
 * string split on a full-width semicolon. The string is read in onCreate and drawn in
 * onCreateView, and bindTags redraws it on later updates.
 */
package net.synero.fjoceaninfo.fisheryseastate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

public class FisheryTagFragment extends BaseFragment2 {
	
	private LinearLayout tagContainer = null;
	private String tagsText = null;

	public void bindTags(String tags) {
		if (tagContainer == null) {
			return;
		}
		// Old tags are removed first, so an empty or null string leaves the container empty;
		// Java's split drops trailing empty pieces, so "a；b；" yields two tags.
		tagContainer.removeAllViewsInLayout();
		if (TextUtils.isEmpty(tags)) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		String[] arrTags = tags.split("；");
		int i = 0;
		while (i < arrTags.length) {
			View tagItem = inflater.inflate(R.layout.view_tag_item, null, false);
			TextView tagView = (TextView) tagItem.findViewById(R.id.tag_item_textview);
			tagView.setText(arrTags[i]);
			tagContainer.addView(tagItem);
			i++;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		tagsText = data.getString("EXTRA");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_fishery_tag, null, false);
		
		tagContainer = (LinearLayout) root.findViewById(R.id.fishery_third_seven_tag_container);
		bindTags(tagsText);
		return root;
	}
	
}
