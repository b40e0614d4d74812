// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 1.x), which no registry serves.
// Written from this app's callers: only the members they call.
package com.bigkoo.convenientbanner.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Pages turn like the outside faces of a cube. */
public class CubeOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
