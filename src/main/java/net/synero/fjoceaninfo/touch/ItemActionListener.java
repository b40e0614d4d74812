package net.synero.fjoceaninfo.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Press and release callbacks for a RecyclerView item, each given the holder and its position.
 */
public interface ItemActionListener {

	/**
	 * @param viewHolder ViewHolder
	 * @param position Integer
	 */
	void onItemPressed(RecyclerView.ViewHolder viewHolder, int position);

	/**
	 * @param viewHolder ViewHolder
	 * @param position Integer
	 */
	void onItemReleased(RecyclerView.ViewHolder viewHolder, int position);
}
