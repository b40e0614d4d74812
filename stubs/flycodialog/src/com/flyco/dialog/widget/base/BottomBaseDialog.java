/*
 * Stand-in for FlycoDialog's BottomBaseDialog (com.flyco.dialog.widget.base), written from this
 * app's callers: a BaseDialog whose view sits at the bottom of the screen, sliding up to show and
 * down to go.
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;

public abstract class BottomBaseDialog<T extends BaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        showAnim(new SlideBottomEnter().duration(300));
        dismissAnim(new SlideBottomExit().duration(300));
    }

    @Override
    protected int getContentGravity() {
        return Gravity.BOTTOM;
    }
}
