package net.synero.fjoceaninfo.touch;

/**
 * Optional hook for view holders. ItemTouchCallback calls it only when the holder implements this
 * interface.
 */
public interface ItemDragListener {

	// Called when the item becomes the active drag or swipe target
	void onItemSelected();

	// Called when the interaction with the item has ended
	void onItemClear();

}
