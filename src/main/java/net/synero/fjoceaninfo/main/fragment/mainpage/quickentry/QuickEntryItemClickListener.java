/*
 * Turns a tap on a grid cell into a screen launch: the cell's tag gives the item model, the model
 * gives the activity class, and the fragment starts it so the launch runs through that fragment.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped tile's screen for a QuickEntryItemFragment. The tile's model is the cell's tag
 * (QuickEntryGridAdapter.getView).
 */
class QuickEntryItemClickListener implements AdapterView.OnItemClickListener {
    private final QuickEntryItemFragment fragment;

    QuickEntryItemClickListener(QuickEntryItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell must carry a QuickEntryItemModel tag; an untagged cell yields null here.
        QuickEntryItemModel item = (QuickEntryItemModel) view.getTag();
        fragment.startActivity(new Intent(view.getContext(), item.getActivityClass()));
    }
}
