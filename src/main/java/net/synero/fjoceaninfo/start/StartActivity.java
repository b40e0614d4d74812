/*
 * Splash screen that, on an IO thread, checks stored version data and refuses to run on an
 * emulator, then waits 1.5 s before navigating on the main thread. If the privacy policy was
 * accepted earlier, enterApp opens MainActivity when a VERSION preference exists and the guide
 * otherwise; if not, a non-cancellable policy dialog asks first. Accepting stores the flag,
 * initialises analytics and enters the app, while declining just closes the screen. On destroy it
 * also installs a reflective workaround that ends input-method sessions still held for views whose
 * window is gone.
 */
package net.synero.fjoceaninfo.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import app.util.SharedPrefsUtils;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.analytics.UmengAnalytics;
import net.synero.fjoceaninfo.base.NoSwipeBackBaseActivity;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.util.EmulatorCheck;
import net.synero.fjoceaninfo.web.WebActivity;
import net.synero.fjoceaninfo.widget.dialog.MessageDialog;

import org.json.JSONArray;

public class StartActivity extends NoSwipeBackBaseActivity implements MessageDialog.OnLinkClickListener {

    /**
     * Holds the startup chain so onDestroy can cancel a pending timer or navigation.
     */
    private Disposable startDisposable;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void setupPager() {
        // checkVersionUpgrade and the emulator check run inside this function. An exception thrown
        // here is passed to the second callback below, which shows the emulator message and offers
        // only an exit. It is disposed at onDestroy, so a screen left early opens nothing.
        startDisposable = Observable.just("")
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String value) throws Exception {
                        checkVersionUpgrade(); // 检查版本升级
                        // 1.检测App是否运行于模拟器中
                        if (EmulatorCheck.isEmulator() || EmulatorCheck.isEmulatorEnvironment()) {
                            // 抛出异常
                            throw new Exception("模拟器上运行！");
                        }
                        // The emitted tick value is unused; the timer only delays navigation by
                        // 1500 ms.
                        return Observable.timer(1500, TimeUnit.MILLISECONDS);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // The stored flag is turned into text before parsing, so Boolean.TRUE reads as
                    // "true" and enters the app. A missing or null value reads as "null", which
                    // parses to false and shows the policy dialog.
                    @Override
                    public void accept(Long tick) throws Exception {
                        // 跳转至应用的界面
                        if (Boolean.parseBoolean("" + SharedPrefsUtils.getPreference(getApplicationContext(), "is_agree_policy", Boolean.FALSE))) {
                            enterApp();
                        } else {
                            showPolicyDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from the flatMap function, including one from
                        // checkVersionUpgrade, lands here and shows the same exit-only message.
                        throwable.printStackTrace();
                        showErrorDialog("App检测到运行于模拟器中，请使用真机打开！");
                    }
                });
    }

    /**
     * Registers, once per call, lifecycle callbacks that give every activity created afterward a
     * FocusFixer on its decor view's focus changes.
     */
    public static void fixInputMethodLeak(final Application application) {
        // Runs only on API 15 through 23; on other versions it returns without registering
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);

        Field tmpServedView;
        Field tmpHLock;
        Method tmpFinishInputLocked;
        // Looks up hidden InputMethodManager members by name. If any of the four lookups throws,
        // the method returns and no callbacks are registered.
        try {
            tmpServedView = InputMethodManager.class.getDeclaredField("mServedView");
            tmpServedView.setAccessible(true);

            tmpHLock = InputMethodManager.class.getDeclaredField("mH");
            tmpHLock.setAccessible(true);

            tmpFinishInputLocked = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
            tmpFinishInputLocked.setAccessible(true);

            InputMethodManager.class.getDeclaredMethod("focusIn", View.class).setAccessible(true);
        } catch (Exception e) {
            return;
        }

        final Field servedViewField = tmpServedView;
        final Field lockField = tmpHLock;
        final Method finishInputMethod = tmpFinishInputLocked;

        // Only onActivityCreated does work. Every fixer shares the same manager and reflective
        // handles, and activities created before this call are not covered.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FocusFixer focusFixer = new FocusFixer(imm, lockField, servedViewField, finishInputMethod);
                activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusFixer);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Created on first use and reused by later calls to showErrorDialog; onDestroy dismisses it.
     */
    private MaterialDialog errorDialog;

    /**
     * 焦点变化后，在空闲时检查输入法持有的视图，视图已不可见时结束输入
     */
    static class FocusFixer implements MessageQueue.IdleHandler, ViewTreeObserver.OnGlobalFocusChangeListener, View.OnAttachStateChangeListener {
        /**
         * Reflective handles resolved once in fixInputMethodLeak. The lock field is read as the
         * object to synchronise on, and the method ends the current input session.
         */
        private final InputMethodManager imm;
        private final Field lockField;
        private final Field servedViewField;
        private final Method finishInputMethod;

        FocusFixer(InputMethodManager imm, Field lockField, Field servedViewField, Method finishInputMethod) {
            this.imm = imm;
            this.lockField = lockField;
            this.servedViewField = servedViewField;
            this.finishInputMethod = finishInputMethod;
        }

        private void checkServedView() {
            try {
                // The manager's handler object is used as the monitor so the served view is read
                // and acted on under the same lock.
                Object lock = lockField.get(imm);
                synchronized (lock) {
                    View servedView = (View) servedViewField.get(imm);
                    if (servedView != null) {
                        // A window visibility other than GONE counts as still attached.
                        boolean servedViewAttached = servedView.getWindowVisibility() != View.GONE;
                        if (servedViewAttached) {
                            // Removing before adding keeps a single registration, since adding the
                            // same listener twice would register it twice.
                            servedView.removeOnAttachStateChangeListener(this);
                            servedView.addOnAttachStateChangeListener(this);
                        } else {
                            Activity activity = findActivity(servedView.getContext());
                            if (activity != null && activity.getWindow() != null) {
                                View rootView = activity.getWindow().peekDecorView();
                                boolean rootViewAttached = rootView.getWindowVisibility() != View.GONE;
                                // If the activity's root is gone too, the input session is ended;
                                // otherwise focus is moved to the root so the input method drops
                                // the stale view.
                                if (!rootViewAttached) {
                                    finishInputMethod.invoke(imm);
                                } else {
                                    rootView.requestFocusFromTouch();
                                }
                            } else {
                                // With no Activity behind the served view's context, the session
                                // is ended directly.
                                finishInputMethod.invoke(imm);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        private Activity findActivity(Context context) {
            // Unwraps ContextWrapper layers until an Activity is found. It returns null on
            // reaching an Application, a context that is not a wrapper, or a wrapper whose base is
            // itself, which would otherwise loop forever.
            while (!(context instanceof Application)) {
                if (context instanceof Activity) {
                    return (Activity) context;
                } else if (context instanceof ContextWrapper) {
                    Context baseContext = ((ContextWrapper) context).getBaseContext();
                    if (baseContext == context) {
                        return null;
                    }
                    context = baseContext;
                } else {
                    return null;
                }
            }
            return null;
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // A null new focus is ignored, so the listener stays on the old view.
            if (newFocus == null) return;
            if (oldFocus != null) {
                oldFocus.removeOnAttachStateChangeListener(this);
            }
            // A focus change cancels any idle check already queued, because the focused view now
            // differs.
            Looper.myQueue().removeIdleHandler(this);
            newFocus.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            // Removing before adding queues the idle check at most once, however many views detach
            // before the queue goes idle.
            Looper.myQueue().removeIdleHandler(this);
            Looper.myQueue().addIdleHandler(this);
        }

        @Override
        public boolean queueIdle() {
            checkServedView();
            // Returning false drops the handler after one run; a later detach queues it again.
            return false;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpgrade() {
        // 检查是否版本升级了
        int preVersionCode = (Integer) SharedPrefsUtils.getPreference(this, "VERSION_CODE", 0);
        // The default 0 means no code has been stored yet, which is treated as a first install.
        if (preVersionCode == 0) {  // 首次安装，将模块排序设为空
            SharedPrefsUtils.putPreference(this, "MODULE_KJRK_ORDER", "");
            SharedPrefsUtils.putPreference(this, "VERSION_CODE", AndroidUtils.getVersionCode(this));
        } else {
            preVersionCode = (Integer) SharedPrefsUtils.getPreference(this, "VERSION_CODE", 0);
            if (preVersionCode != 0) {
                // Runs only when the installed code is higher than the stored one.
                if (preVersionCode < AndroidUtils.getVersionCode(this)) { // 达到条件更新
                    JSONArray savedOrder = null;
                    try {
                        savedOrder = new JSONArray((String) SharedPrefsUtils.getPreference(this, "MODULE_KJRK_ORDER", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Text that does not parse leaves savedOrder null, and nothing is cleared.
                    // Example: a saved order with 8 entries against 9 titles is reset; 9 against 9
                    // is kept.
                    if (savedOrder != null && savedOrder.length() > 0) {
                        if (savedOrder.length() != ModuleConfig.titles.length) { // 将排序保存信息更新
                            SharedPrefsUtils.putPreference(this, "MODULE_KJRK_ORDER", "");
                        }
                    }
                }
            }
        }
    }

    /**
     * 进入APP首页
     */
    private void enterApp() {
        // 先跳转引导界面
        String version = SharedPrefsUtils.getPreference(getApplication(), "VERSION", "").toString();
        // A non-empty VERSION, written by a guide page button, skips the guide.
        Intent intent = !TextUtils.isEmpty(version) ? new Intent(getApplication(), MainActivity.class)
                : new Intent(getApplication(), GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.scale_zoom_exit);
        // Finishing removes the splash screen, so Back does not return to it.
        finish();
    }

    /**
     * 提示政策信息
     */
    private void showPolicyDialog() {
        final MessageDialog messageDialog = new MessageDialog();
        // Neither back nor an outside touch closes the dialog, so the user must pick one of the
        // two buttons.
        messageDialog.setCancelable(false);
        messageDialog.setCancelOnTouchOutside(false);
        messageDialog.setOnLinkClickListener(this);  // 监听链接点击

        messageDialog.setTitle("提示");
        messageDialog.setContent(getString(R.string.policy));
        messageDialog.setButtonTexts(getString(R.string.disagree), getString(R.string.agree));
        messageDialog.setButtonColors(getResources().getColor(R.color.text_gray), getResources().getColor(R.color.app_main_color));
        messageDialog.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining stores nothing, so the dialog appears again at the next start.
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the flag read on the next start. Analytics is initialised only after
                // agreement, before the app is entered.
                SharedPrefsUtils.putPreference(getApplicationContext(), "is_agree_policy", Boolean.TRUE);
                UmengAnalytics.init(StartActivity.this);
                enterApp();
            }
        });

        // 显示在页面上
        messageDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 显示错误提示信息
     */
    private void showErrorDialog(String msg) {
        // The dialog is reused; each call resets its content and exit button before showing it.
        if (errorDialog == null) {
            errorDialog = new MaterialDialog(this);
        }
        errorDialog.isTitleShow(false)
                .content(msg)
                .btnNum(1)
                .btnText("退出")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                })
        ;
        errorDialog.show();
    }


    @Override
    public void onLinkClick(URLSpan link) {
        // 获取到超链接地址
        String url = link.getURL();

        // Only http and https addresses open in WebActivity; any other link in the policy text is
        // ignored.
        if (!URLUtil.isNetworkUrl(url)) {  // 非有效的网络地址
            return;
        }

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending timer, so no navigation or dialog runs on a destroyed
        // activity.
        if (startDisposable != null) {
            startDisposable.dispose();
        }
        if (errorDialog != null) {
            // Closes the error dialog so its window does not outlive the activity.
            errorDialog.superDismiss();
        }
        // Installed here, before super.onDestroy, so that activities created later get the focus
        // fixer.
        fixInputMethodLeak(this.getApplication());
        super.onDestroy();
    }
}
