package net.synero.fjoceaninfo.base;

import android.os.Bundle;

/**
 * Base activities call onBeforeInit, initView, initTopBar, setupPager, then onCreateExtra from
 * onCreate.
 */
public interface PageLifecycle {
    void onBeforeInit(Bundle savedInstanceState);
    void initTopBar();
    void onCreateExtra(Bundle savedInstanceState);
    void setupPager();
    void initView();
}
