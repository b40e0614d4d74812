// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 1.x), which no registry serves.
// Written from this app's callers: only the members they call.
package com.bigkoo.convenientbanner.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages fold like an accordion: each page shrinks horizontally towards its outer edge. */
public class AccordionTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(Math.max(0f, position < 0 ? 1f + position : 1f - position));
    }
}
