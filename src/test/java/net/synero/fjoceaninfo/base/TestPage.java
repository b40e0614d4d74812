/*
 * Implements BaseActivity's three hooks as little as possible: initView shows only the shared
 * title bar layout, and setupPager and onCreateExtra do nothing.
 */
package net.synero.fjoceaninfo.base;

import android.os.Bundle;

import net.synero.fjoceaninfo.R;

/**
 * A page of the base layer with nothing of its own but the title bar.
 */
public class TestPage extends BaseActivity {
    @Override
    public void initView() {
        setContentView(R.layout.include_title_bar);
    }

    @Override
    public void setupPager() {
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
    }
}
