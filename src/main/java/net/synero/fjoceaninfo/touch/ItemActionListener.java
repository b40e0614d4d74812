package net.synero.fjoceaninfo.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag, selection and delete callbacks for a RecyclerView item, each given the holder and its position.
 */
public interface ItemActionListener {

	/**
	 * @param viewHolder ViewHolder
	 * @param position Integer
	 */
	void onStartDrag(RecyclerView.ViewHolder viewHolder, int position);

	/**
	 * @param viewHolder ViewHolder
	 * @param position Integer
	 */
	default void onItemSelected(RecyclerView.ViewHolder viewHolder, int position) {
	}

	/**
	 * @param viewHolder ViewHolder
	 * @param position Integer
	 */
	default void onDeleteClick(RecyclerView.ViewHolder viewHolder, int position) {
	}
}
