/*
 * Serves as a base for activities with the same startup sequence and overlay warning as
 * BaseActivity, but with no presenter or dialog helpers. onCreate makes the status bar
 * transparent, calls the PageLifecycle hooks in a fixed order, and registers a receiver for home,
 * recent-apps, lock and screen broadcasts. The isForeground flag is set in onResume and cleared by
 * those broadcasts, by the back or menu keys and by startActivityForResult. An onPause that still
 * finds it set posts a toast one second later, shown if the flag is still set then.
 */
package net.synero.fjoceaninfo.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

/**
 * @Description: Activity基类(禁止滑动返回)
 */
public abstract class NoSwipeBackBaseActivity extends AppCompatActivity
		implements PageLifecycle {

	// 标题栏
	private ImageButton topBackButton = null;
    private TextView titleView;

    public ImageButton rightButton;
    public ImageButton backButton;

	/**
	 * 界面覆盖检测标志
	 */
	private boolean isForeground = true;
	/**
	 * Registered last in onCreate; onDestroy unregisters it only when non-null.
	 */
	private HomeWatcherReceiver homeWatcher = null;

	/**
	 * 主页键监听器
	 */
	public class HomeWatcherReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				// Only these four reasons mark the user leaving; any other reason leaves the flag
				// as it was.
				if (("homekey".equals(reason))
						|| ("recentapps".equals(reason))
						|| ("lock".equals(reason))
						|| ("assist".equals(reason)))
					isForeground = false;
			} else if ((Intent.ACTION_SCREEN_ON.equals(action))
					|| (Intent.ACTION_SCREEN_OFF.equals(action))
					|| (Intent.ACTION_USER_PRESENT.equals(action))) {
				// Screen changes and unlocking also clear it, so turning the screen off gives no
				// warning.
				isForeground = false;
			}
		}
	}

	/**
	 * 注册主页键监听器
	 */
	private void registerHomeWatcher() {
		// 注册自定义的广播接受者对象，并设置接受的广播事件类型
		this.homeWatcher = new HomeWatcherReceiver();
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.USER_PRESENT");
		registerReceiver(this.homeWatcher, filter);
	}

	/**
	 * 通知栏颜色着色
	 */
	public static void setTransparentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0 以上
			View decorView = activity.getWindow().getDecorView();
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4 - 5.0
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
	}

	/**
	 * 显示覆盖提示
	 */
	private void showOverlayWarning() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// Checked again after the second, so a home or lock broadcast arriving soon after
				// onPause silences the toast; an onResume within that second sets the flag again
				// and the toast shows.
				if (isForeground) {
					showToast("您的界面被覆盖，请确认当前环境是否安全");
				}
			}
		}, 1000L);
	}

	public void showToast(String message) {
		if (isFinishing()) {
			return;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setTransparentStatusBar(this);
        onBeforeInit(savedInstanceState);
        initView();
        initTopBar();
        // initTopBar runs after initView, so its lookups see views initView has put in place; the
        // receiver is registered only after every hook returns.
        this.setupPager();
        onCreateExtra(savedInstanceState);
		registerHomeWatcher();
    }


    @Override
	protected void onDestroy() {
		// Here super.onDestroy runs first and the receiver is unregistered after it; the catch
		// covers unregisterReceiver throwing when the receiver is not registered.
		super.onDestroy();
		if (homeWatcher != null)
			try {
				unregisterReceiver(homeWatcher);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			isForeground = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both the flag and BaseApplication.isInForeground() must be true for the delayed warning
		// to be posted.
		if ((isForeground) && (BaseApplication.isInForeground())) {
			showOverlayWarning();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Starting an activity for a result is an expected exit, so the flag is cleared before
		// this activity pauses.
		isForeground = false;
		super.startActivityForResult(intent, requestCode);
	}

    public void openActivity(Class<? extends Activity> activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

	/**
	 * 初始化标题栏
	 */
	public void initTopBar() {
		topBackButton = (ImageButton) findViewById(R.id.buttonBack);
		titleView = (TextView) findViewById(R.id.labelTitle);
        rightButton = (ImageButton) findViewById(R.id.buttonRight);
        backButton = (ImageButton)findViewById(R.id.backButton);
		// rightButton and backButton are set even when buttonBack is missing; only the back icon
		// and its finish-on-click are skipped.
		if (topBackButton == null) {
            return;
        }
		topBackButton.setImageResource(R.drawable.call_back_selected);
		topBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    public void onBeforeInit(Bundle savedInstanceState) {
    }

    public void onCreateExtra(Bundle savedInstanceState) {
    }

}
