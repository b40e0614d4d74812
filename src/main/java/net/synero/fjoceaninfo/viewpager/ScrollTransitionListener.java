/*
 * Colours text tabs by blending in ARGB between two colours as IndicatorView reports each tab's
 * select percent. Tabs that are not TextViews are left alone.
 */
package net.synero.fjoceaninfo.viewpager;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

/**
 * Blends a text tab's colour from the normal to the selected colour as its page scrolls in.
 */
public class ScrollTransitionListener implements IndicatorView.OnTransitionListener {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectColor;

    /**
     * Both colours are 0, which is transparent, until set. Setting the listener on IndicatorView
     * applies it at once, so call this first.
     */
    public void setTransitionRange(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor((Integer) evaluator.evaluate(selectPercent, normalColor, selectColor));
        }
    }
}
