/*
 * Grows or shrinks a view's height frame by frame, starting from its measured height. It stops at
 * 3.5 times that height when expanding, or at that height divided by 3.5 when collapsing, then
 * cancels itself.
 */
package net.synero.fjoceaninfo.weatherforecast;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class HeightAnimation extends Animation {

	private int currentHeight = 0;
	private View view = null;
	private int fullHeight = 0;
	private boolean expanding = false;
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	public HeightAnimation(View v, boolean expand) {
		currentHeight = v.getMeasuredHeight();
		view = v;
		fullHeight = v.getMeasuredHeight();
		expanding = expand;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (expanding) {
			// The limit is checked before adding, so one frame may overshoot. With fullHeight 100
			// and currentHeight 340, interpolatedTime 0.5 sets 390, and the next frame clamps it
			// to 350.
			if (currentHeight >= fullHeight * 3.5F) {
				cancel();
				view.setAnimation(null);
				currentHeight = (int) (fullHeight * 3.5F);
			}
			else
				currentHeight += (fullHeight * interpolatedTime);
		}
		else {
			if (currentHeight <= fullHeight / 3.5F) {
				currentHeight = (int) (fullHeight / 3.5F);
				cancel();
				view.setAnimation(null);
			}
			else
				currentHeight -= (fullHeight * interpolatedTime);
		}
		layoutParams.height = currentHeight;
		view.setLayoutParams(layoutParams);
	}

}
