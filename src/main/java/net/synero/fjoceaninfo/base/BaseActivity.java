/*
 * Serves as the base for the app's activities. onCreate makes the status bar transparent, calls
 * the PageLifecycle hooks in a fixed order, and registers a receiver for home, recent-apps, lock
 * and screen broadcasts; onDestroy releases the presenter and unregisters that receiver. The
 * isForeground flag drives an overlay warning: onResume sets it, and known exits (those
 * broadcasts, the back or menu keys, starting an activity for a result) clear it. An onPause that
 * still finds the flag set is taken as another window covering the page. The rest are title-bar
 * lookups and toast, dialog, list animation and share helpers.
 */
package net.synero.fjoceaninfo.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dialoglib.TipDialogFragment;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.presenter.Destroyable;
import net.synero.fjoceaninfo.util.AndroidUtils;

/**
 * @Description: Activity基类
 */
public abstract class BaseActivity<T extends Destroyable> extends AppCompatActivity
		implements PageLifecycle {
    // 页面Presenter
    protected T presenter;
	// 标题栏
	private ImageButton topBackButton = null;
	private TextView titleView = null;
	public ImageButton rightButton = null;
    public ImageButton backButton = null;
    private TipDialogFragment alertDialog = null;
	private TipDialogFragment confirmDialog = null;

	/**
	 * 界面覆盖检测标志
	 */
	private boolean isForeground = true;
	/**
	 * Created and registered at the end of onCreate, and unregistered in onDestroy only when
	 * non-null.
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
				// Only these four reasons count as the user leaving; a close-system-dialogs
				// broadcast with any other reason, or none, leaves the flag as it was.
				if (("homekey".equals(reason))
						|| ("recentapps".equals(reason))
						|| ("lock".equals(reason))
						|| ("assist".equals(reason)))
					BaseActivity.this.isForeground = false;
			} else if ((Intent.ACTION_SCREEN_ON.equals(action))
					|| (Intent.ACTION_SCREEN_OFF.equals(action))
					|| (Intent.ACTION_USER_PRESENT.equals(action))) {
				// Any screen-on, screen-off or unlock broadcast also clears the flag, so locking
				// the device while the page is showing gives no warning.
				BaseActivity.this.isForeground = false;
			}
		}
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
			// LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar, and the
			// transparent color set below then shows that content through it.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4 - 5.0
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			// On 4.4 only the translucent-status flag is added, on the attributes object the
			// window returns.
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
	}

	/**
	 * 显示覆盖提示
	 */
	private void showOverlayWarning() {
		// The second's wait lets a home or lock broadcast that arrives just after onPause clear
		// the flag first. Example: onPause at 0 ms with the flag set, a homekey broadcast at 300
		// ms, and the run at 1000 ms sees false and shows nothing. An onResume within that second
		// sets the flag back to true, so the toast still shows.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (BaseActivity.this.isForeground) {
					BaseActivity.this.showToast("您的界面被覆盖，请确认当前环境是否安全");
				}
			}
		}, 1000L);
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
	 * 添加列表动画
	 */
	public void runLayoutAnimation(ViewGroup viewGroup) {
		// Each child slides in from one of its own widths to the right.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(1000L);
		animation.setStartOffset(0L);
		// A delay of 0.15 starts each child 0.15 of the 1000 ms duration after the one before it,
		// so the third child begins at 300 ms.
		LayoutAnimationController controller = new LayoutAnimationController(
				animation, 0.15F);
		controller
				.setInterpolator(new DecelerateInterpolator());
		viewGroup.setLayoutAnimation(controller);
	}

	public void showLogoView()
    {
        ImageView logo = (ImageView)findViewById(R.id.logo_img);
        if (logo != null)
        {
            logo.setVisibility(View.VISIBLE);
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        // The listener goes on the layoutRight container, not on buttonRight, so the whole right
        // area takes the click; a layout without that view gets nothing.
        View v = findViewById(R.id.layoutRight);
        if (v == null) {
            return;
        }
        v.setOnClickListener(listener);
    }

	/**
	 * 显示右侧按钮 (a plain action icon unless the page set one), clicks go to listener. It looks the button up itself, so it may run before
	 * initTopBar.
	 */
	public void showRightButton(View.OnClickListener listener) {
		ImageButton v = (ImageButton) findViewById(R.id.buttonRight);
		// An icon already set is kept; only an empty button gets the default action icon.
		if (v.getDrawable() == null) {
			v.setImageResource(R.drawable.ic_title_action);
		}
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(listener);
	}

	public void showBackButton() {
		findViewById(R.id.buttonBack).setVisibility(View.VISIBLE);
	}

	/**
	 * 免责声明: adds the disclaimer text to the given container.
	 */
	public void initDisclaimer(ViewGroup container) {
		TextView text = new TextView(this);
		text.setText(R.string.disclaimer);
		container.addView(text);
	}

	/**
	 * 显示提示框
	 * @param message 消息
	 */
	protected void showConfirmDialog(String message) {
		// A new dialog is made on each call; the field holds it so the listeners below can dismiss
		// it.
		confirmDialog = new TipDialogFragment();
		confirmDialog.setContent(message);
		confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.view));
		confirmDialog.setClickListeners(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						// The second button opens the app's settings screen through AndroidUtils
						// with request code 100.
						AndroidUtils.openAppSettings(BaseActivity.this, 100);
					}
				});

		confirmDialog.showDialog(getSupportFragmentManager());
	}

	public void showToast(String message) {
		if (isFinishing()) {
			return;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		super.finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setTransparentStatusBar(this);
        onBeforeInit(savedInstanceState);
        // initView runs before initTopBar so the title-bar lookups see any views initView has put
        // in place; setupPager and onCreateExtra run after the bar fields are set.
        initView();
        initTopBar();
        this.setupPager();
        onCreateExtra(savedInstanceState);
		registerHomeWatcher();
    }


    @Override
	protected void onDestroy() {
        // The presenter is released before the receiver is unregistered and before
        // super.onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
		// unregisterReceiver throws when the receiver is not registered; the catch keeps that from
		// stopping super.onDestroy.
		if (this.homeWatcher != null)
			try {
				unregisterReceiver(this.homeWatcher);
			} catch (Exception e) {
				e.printStackTrace();
			}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving through back or menu must not raise the overlay warning.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			isForeground = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Warns only when no known exit cleared the flag and BaseApplication.isInForeground() is
		// true; the toast itself is delayed and the flag checked again.
		if ((isForeground) && (BaseApplication.isInForeground())) {
			showOverlayWarning();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every return, so the next onPause is judged afresh.
		isForeground = true;
	}
	
	/**
	 * A String argument picks this overload over Activity.setTitle(CharSequence), so only the
	 * title label changes; before initTopBar, or with no labelTitle, the call does nothing.
	 */
	public void setTitle(String title) {
		if (titleView == null) {
            return;
        }
		titleView.setText(title);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Opening a page for a result is an expected exit, so the flag is cleared before this
		// activity's onPause runs.
		isForeground = false;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment,
			Intent intent, int requestCode, Bundle options) {
		isForeground = false;
		super.startActivityFromFragment(fragment, intent, requestCode,
				options);
	}

	/**
	 * 获取右侧按钮组件
	 */
	public ImageButton getRightButton()
	{
		return this.rightButton;
	}

	/**
	 * 初始化标题栏
	 */
	public void initTopBar() {
		topBackButton = (ImageButton) findViewById(R.id.buttonBack);
		titleView = (TextView) findViewById(R.id.labelTitle);
        rightButton = (ImageButton) findViewById(R.id.buttonRight);
        backButton = (ImageButton)findViewById(R.id.backButton);
		// The four fields above are set even when this returns; only the back icon and
		// finish-on-click need buttonBack.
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

	/**
	 * 显示Alert消息框
	 */
	public void showAlert(String message)
	{
        // Unlike showConfirmDialog, this shows nothing while the activity is finishing.
        if (isFinishing()) {
            return;
        }
		alertDialog = new TipDialogFragment();
		alertDialog.setContent(message);
		alertDialog.setButtonTexts("确定");
		alertDialog.setClickListeners(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.showDialog(getSupportFragmentManager());
	}

	/**
	 * 分享图片
	 * @param path 图片路径
     */
	public void shareImage(Uri path)
	{
		if (path == null)
		{
			showToast("获取图片失败");
			return;
		}

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, path);

		// The chooser lets the user pick which app receives the image; a null path has already
		// stopped with a toast.
		startActivity(Intent.createChooser(shareIntent, "选择应用进行分享"));
	}

}
