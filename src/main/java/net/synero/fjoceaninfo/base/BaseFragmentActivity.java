package net.synero.fjoceaninfo.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.flyco.dialog.widget.MaterialDialog;

import net.synero.fjoceaninfo.R;

public abstract class BaseFragmentActivity extends FragmentActivity implements PageLifecycle {
    private ImageButton backButton = null;
    private TextView titleView = null;
    public ImageButton settingButton = null;

    private MaterialDialog dialog = null;

    @Override
    public void onBeforeInit(Bundle params) {
        // do nothing ...
    }

    @Override
    public void initTopBar() {
        // These lookups return null when the layout set in initView lacks the ids, so initView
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
        // Runs before initView so subclasses can read their launch arguments first; the intent
        // may carry no extras, so overrides must accept null.
        onBeforeInit(getIntent().getExtras());
        initView();
        // Translucent status bar on API 19 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initTopBar();
        setupPager();
        onCreateExtra(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.superDismiss();
        }
    }
}
