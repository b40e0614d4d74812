/*
 * Calls onDebouncedClick only when more than 1000 ms have passed since the last accepted click.
 */
package net.synero.fjoceaninfo.main.banner;

import android.view.View;

/**
 * 1秒内只响应一次点击的监听器
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;

    protected abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long nowClickTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. Rejected clicks do not
        // restart the window.
        if(nowClickTime - lastClickTime > 1000){
            onDebouncedClick(v);
            lastClickTime = nowClickTime;
        }
    }
}
