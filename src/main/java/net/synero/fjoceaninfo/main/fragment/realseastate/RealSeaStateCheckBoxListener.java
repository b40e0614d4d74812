/*
 * Ties the checkbox to the fragment's pager, moving with a smooth scroll on each change. It reads
 * the fragment's viewPager field directly, so the pager must exist before the box can change.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import android.widget.CompoundButton;

/**
 * Checked shows the list page (1), unchecked the map page (0).
 */
final class RealSeaStateCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    private final RealSeaStateFragment fragment;

    RealSeaStateCheckBoxListener(RealSeaStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.viewPager.setCurrentItem(isChecked ? 1 : 0, true);
    }
}
