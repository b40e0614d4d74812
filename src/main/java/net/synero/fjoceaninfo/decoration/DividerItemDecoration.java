/*
 * Draws a horizontal divider below every child of a RecyclerView. getItemOffsets reserves a gap
 * under each item as tall as the drawable's intrinsic height, and onDraw paints the drawable into
 * that gap, spanning the list's width inside its left and right padding.
 */
package net.synero.fjoceaninfo.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView２使用的时候，并没有android:divider属性设置分割线了。这时候，
 * 它需要用到ItemDecoration来绘画出分割线。
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;

	public DividerItemDecoration(Context context, int drawableRes) {
		divider = context.getResources().getDrawable(drawableRes);
	}

	@Override
	public void getItemOffsets(android.graphics.Rect outRect, int itemPosition, RecyclerView parent) {
		// Only the bottom offset is set, so each item, the last included, gets a gap exactly as
		// tall as the divider.
		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
