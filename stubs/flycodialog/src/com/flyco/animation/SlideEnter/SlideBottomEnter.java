/*
 * Stand-in for FlycoAnimation's SlideBottomEnter, written from this app's callers: the view slides
 * up from below the screen.
 */
package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", height, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));
    }
}
