/*
 * Swaps RxJava's io and Android's main-thread schedulers for trampoline before each test and
 * resets the plugin hooks afterwards, so later tests get the real schedulers back.
 */
package net.synero.fjoceaninfo;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;

/**
 * Runs the io() and mainThread() work of RxJava at once on the calling thread, so a screen's
 * request has been answered when the call that starts it returns. Use as
 * {@code @Rule public SyncRx rx = new SyncRx();}.
 */
public class SyncRx extends ExternalResource {

    @Override
    protected void before() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        // reset() clears every hook, not only the two set in before().
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
