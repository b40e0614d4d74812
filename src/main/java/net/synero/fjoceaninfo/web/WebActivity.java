/*
 * The same web container as PolicyWebActivity without the privacy exit control: initView inflates
 * the layout, titles the toolbar from the title extra and adds a WebFragment for the url extra.
 */
package net.synero.fjoceaninfo.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.webview.callback.StringListener;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;

public class WebActivity extends BaseActivity implements StringListener {

    private WebFragment webFragment;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        // A null here leaves the title empty for onTextReceived to fill.
        tvTitle.setText(getIntent().getExtras() == null ? null : getIntent().getExtras().getString("title"));
        setSupportActionBar(toolbar);
    }

    private void loadWebFragment() {
        Bundle basicData = getIntent().getExtras();
        // Missing extras become an empty Bundle, so the url lookup yields null instead of
        // throwing.
        Bundle data = basicData == null ? new Bundle() : basicData;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        webFragment = new WebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", data.getString("url"));
        webFragment.setArguments(bundle);

        ft.add(R.id.mHoleLayout, webFragment);
        ft.commit();
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_web);

        initToolbar();

        loadWebFragment();
    }

    @Override
    public void setupPager() {

    }

    @Override
    public void onBackPressed() {
        // Back moves through the fragment's page history until it runs out, then closes the
        // activity.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTextReceived(String text) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        // Only an empty title is replaced, so a title from the intent takes precedence.
        if (TextUtils.isEmpty(tvTitle.getText())) {
            tvTitle.setText(text);
        }
    }
}
