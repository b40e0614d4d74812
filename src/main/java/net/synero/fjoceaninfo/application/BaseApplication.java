/*
 * Checks the app signature before any other start-up work. Once the check passes, initAfterCheck
 * records the instance, pre-initialises analytics and starts the full analytics init on a
 * background thread, but only after the user has agreed to the policy. It also registers lifecycle
 * callbacks that share static state: a stack of live activities and a count of started ones, which
 * isInForeground reads. The callbacks also apply a grayscale layer when the SILENCE preference is
 * set. On low memory and on trim calls, Glide's caches are cleared or trimmed.
 */
package net.synero.fjoceaninfo.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import app.util.SharedPrefsUtils;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

import net.synero.fjoceaninfo.analytics.UmengAnalytics;
import net.synero.fjoceaninfo.util.ApplicationHolder;
import net.synero.fjoceaninfo.util.SignatureChecker;

public class BaseApplication extends Application {

    public static BaseApplication instance;
    /**
     * Holds every activity that has been created and not yet destroyed, in creation order.
     */
    private static Stack<Activity> activityStack;
    /**
     * Rises on each start and falls on each stop.
     */
    private static int startedCount;
    Paint grayPaint = new Paint();
    // 创建灰度矩阵
    ColorMatrix grayMatrix = new ColorMatrix();
    boolean silenceMode = false;

    @Override
    public void onCreate() {
        String rightSignature = "3B328390BCDC6A4D01A1B182091D9BD3";
        SignatureChecker signatureChecker = new SignatureChecker(this, rightSignature);
        // A failed check throws out of onCreate, so initAfterCheck never runs and instance stays
        // null.
        if (!signatureChecker.isValid()) {
            throw new IllegalArgumentException("应用已被篡改!");
        }
        initAfterCheck();
    }

    /**
     * The rest of onCreate, run once the signature check has passed.
     */
    protected void initAfterCheck() {
        ApplicationHolder.setApplication(this);
        instance = this;
        // super.onCreate is called here, after the check, rather than at the top of onCreate.
        super.onCreate();
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UmengAnalytics.preInit(this);
        startBackgroundInit();
        registerActivityTracker();
    }

    private void registerActivityTracker() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // 默认值是false
                silenceMode = (boolean) SharedPrefsUtils.getPreference(activity, "SILENCE", false);
                if (silenceMode) {
                    // 设置灰度为0可以变黑白
                    grayMatrix.setSaturation(0);
                    // 创建颜色过滤器
                    grayPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
                    // 使用离屏缓冲渲染，硬件加速的缓冲区中会发生灰度视图
                    activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activityStack.add(activity);
            }
        });
    }

    /**
     * Example: A starts (1), B starts (2), A stops (1), so the method still returns true.
     */
    public static boolean isInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN gets the same call as onLowMemory. Every level is also passed to trimMemory().
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void startBackgroundInit() {
        // is_agree_policy defaults to false, so full analytics init waits for agreement. preInit
        // in initAfterCheck runs regardless.
        final boolean isAgree = (boolean) SharedPrefsUtils.getPreference(ApplicationHolder.getApplication(),
                "is_agree_policy", false);
        // Application.onCreate runs in every process of the app, and this skips init wherever
        // isMainProcess returns false.
        if (isAgree && UmengAnalytics.isMainProcess(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UmengAnalytics.init(getApplicationContext());
                }
            }).start();
        }
    }
}
