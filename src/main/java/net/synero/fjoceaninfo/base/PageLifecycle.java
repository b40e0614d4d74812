package net.synero.fjoceaninfo.base;

import android.os.Bundle;

/**
 * Base activities call initView, setupPager, then onCreateExtra from onCreate.
 */
public interface PageLifecycle {
    void onCreateExtra(Bundle savedInstanceState);
    void setupPager();
    void initView();
}
