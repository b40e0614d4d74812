package net.synero.fjoceaninfo.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.dialog.widget.MaterialDialog;

import net.synero.fjoceaninfo.R;

public abstract class BaseFragmentActivity extends FragmentActivity implements BaseActivityHooks {
    private ImageButton backButton = null;
    private TextView titleView = null;
    public ImageButton settingButton = null;

    private MaterialDialog dialog = null;

    @Override
    public void initParams(Bundle params) {
        // do nothing ...
    }

    @Override
    public void initTitleBar() {
        // These lookups return null when the layout set in initViews lacks the ids, so initViews
        // must run first.
        backButton = (ImageButton) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(R.id.topTitle);
        // Stays null when the layout has no btnSetting, so callers must check before use.
        settingButton = (ImageButton) findViewById(R.id.btnSetting);

        if (backButton != null) {
            backButton.setImageResource(R.mipmap.go_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragmentActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews so subclasses can read launch state first; savedInstanceState is
        // null on a fresh launch, so overrides must accept null.
        initParams(savedInstanceState);
        initViews();
        // Translucent status bar on API 19 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initTitleBar();
        bindData();
        afterInit(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.c();
        }
    }
}
