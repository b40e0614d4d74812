/*
 * Reads the tapped row's ViewHolder from its tag and opens DocDetailActivity, passing the holder's
 * document id as DOCID and its type as TYPE.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped document of SeaInfoItemFragment's list. The banner header has no holder; its
 * pages open their own documents.
 */
final class SeaInfoItemClickListener implements AdapterView.OnItemClickListener {

    private final SeaInfoItemFragment fragment;

    SeaInfoItemClickListener(SeaInfoItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InfoListAdapter.ViewHolder holder = (InfoListAdapter.ViewHolder) view.getTag();
        // Returning here keeps a tap on a row with no holder from reaching the holder fields
        // below.
        if (holder == null) return;
        Intent intent = new Intent(fragment.getContext(), DocDetailActivity.class);
        intent.putExtra("DOCID", holder.infoId);
        intent.putExtra("TYPE", holder.type);
        fragment.startActivity(intent);
    }
}
