package net.synero.fjoceaninfo.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bridges ItemTouchHelper gestures to a SwipeMoveListener, and to view holders that implement
 * ItemDragListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

	private final SwipeMoveListener listener;

	public ItemTouchCallback(SwipeMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Only the start of a drag or swipe notifies the holder. The return to idle is reported
		// from clearView.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemDragListener) {
				ItemDragListener listener = (ItemDragListener) viewHolder;
				listener.onItemSelected();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// Notify the adapter of the dismissal
		listener.onSwiped(viewHolder.getAdapterPosition());
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Alpha is reset because onChildDraw fades the view during a swipe. A recycled holder
		// would otherwise stay translucent.
		super.clearView(recyclerView, viewHolder);
		// Tell the view holder it's time to restore the idle state
		viewHolder.itemView.setAlpha(1.0f);

		// 结束动作操作,回调
		if (viewHolder instanceof ItemDragListener) {
			ItemDragListener listener = (ItemDragListener) viewHolder;
			listener.onItemClear();
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags;
		int swipeFlags;
		// Grids reorder in all four directions and never swipe. Lists reorder vertically and swipe
		// out sideways.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			swipeFlags = 0;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
		}
		// We specify the allowed actions in this method's return value
		return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
							float dX, float dY, int actionState, boolean isCurrentlyActive) {
		 if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
		 	// Fade out the view as it is swiped out of the parent's bounds
			 final float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
			 viewHolder.itemView.setAlpha(alpha);
			 viewHolder.itemView.setTranslationX(dX);
		 } else {
		 	super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		 }
	}

	@Override
	public boolean onMove(RecyclerView recyclerView,
						  RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// A move between holders whose view types differ is refused, and returning false stops the
		// reorder.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}
		// The listener's boolean result is not checked, so the move is always reported as done.
		listener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}
}
