/*
 * Entry points that fetch Glide's RequestManager for a Context, Fragment or FragmentActivity and
 * cast it to AppRequestManager. Each cast holds only when Glide builds AppRequestManager
 * instances.
 */
package net.synero.fjoceaninfo.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Glide请求入口
 */
public final class GlideWith {

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager with(Fragment fragment) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    public static AppRequestManager with(FragmentActivity activity) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(activity);
    }

}
