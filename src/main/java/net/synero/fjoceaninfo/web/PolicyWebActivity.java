/*
 * Hosts a WebFragment for the page given by the launch intent's url extra, under a toolbar titled
 * from its title extra, plus an exit control that opens a privacy consent dialog. initView
 * inflates the layout, then initViews sets up the toolbar, adds the fragment and wires the exit
 * control. Back presses walk the page history before leaving, and text received through
 * StringListener fills the title only when the intent gave none.
 */
package net.synero.fjoceaninfo.web;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import dialoglib.TipDialogFragment;
import app.webview.callback.StringListener;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.ApplicationHolder;

public class PolicyWebActivity extends BaseActivity implements StringListener, View.OnClickListener {
    private WebFragment webFragment;
    private TipDialogFragment privacyDialog;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        // Missing extras or a missing title leave the title empty, which lets onTextReceived fill
        // it later.
        tvTitle.setText(getIntent().getExtras() == null ? null : getIntent().getExtras().getString("title"));
        setSupportActionBar(toolbar);
    }

    private void initViews() {
        initToolbar();

        loadWebFragment();

        findViewById(R.id.policy_privacy_exit).setOnClickListener(this);
    }

    private void loadWebFragment() {
        Bundle basicData = getIntent().getExtras();
        // Missing extras become an empty Bundle, so data.getString gives null instead of throwing.
        Bundle data = basicData == null ? new Bundle() : basicData;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        webFragment = new WebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("url", data.getString("url"));
        webFragment.setArguments(bundle);

        // The transaction is committed asynchronously, so webFragment is assigned before its view
        // exists.
        ft.add(R.id.mHoleLayout, webFragment);
        ft.commit();
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_policy_web);
        initViews();
    }

    @Override
    public void setupPager() {

    }

    @Override
    public void onBackPressed() {
        // The fragment's history is checked first, so back returns to the previous page until none
        // is left.
        if (webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.policy_privacy_exit) {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // Built once and reused on later taps, keeping the same listeners.
        if (privacyDialog == null) {
            privacyDialog = new TipDialogFragment();
            privacyDialog.setButtonTexts("取消", "确定");
            privacyDialog.setContent("您需同意我司隐私政策方可使用本软件中的产品和服务，若坚持撤销同意，将清空相关数据并退出，下次启动生效。");
            privacyDialog.setTitle("提示");
            privacyDialog.setContentColor(Color.RED);
            // Left button black, right button red, matching the red content text.
            privacyDialog.setButtonColors(Color.parseColor("#000000"), Color.RED);
            // The first button only dismisses. The second also clears app data through
            // ApplicationHolder.
            privacyDialog.setClickListeners(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    privacyDialog.dismiss();
                                                }
                                            },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            privacyDialog.dismiss();
                            ApplicationHolder.clearAppData();
                        }
                    });
        }
        privacyDialog.showDialog(getSupportFragmentManager());

    }

    @Override
    public void onTextReceived(String text) {
        // The toolbar is looked up again on each call; the title is set only while still empty, so
        // a title from the intent wins.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        if (TextUtils.isEmpty(tvTitle.getText())) {
            tvTitle.setText(text);
        }
    }
}
