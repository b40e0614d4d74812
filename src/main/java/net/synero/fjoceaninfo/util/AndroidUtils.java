/*
 * Stateless static helpers over the Android framework. Package facts come from PackageManager
 * through one shared lookup, device facts come straight from Build, and the screen-opening helpers
 * start system activities from the caller's Activity. Every call queries the system again, and
 * nothing is cached.
 */
package net.synero.fjoceaninfo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App and device facts, and the system screens the app opens (settings, dialer).
 */
public class AndroidUtils {

    /**
     * Returns null instead of throwing when the lookup fails. getVersionCode and getVersionName
     * turn that null into 0 and an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Opens this app's page in the system settings; the result comes back with requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        // The package Uri carrying this app's name decides whose details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Calls the number at once; the caller holds CALL_PHONE.
     */
    public static void callPhone(Activity activity, String phoneNumber) {
        // ACTION_CALL dials with no confirmation step. Without the CALL_PHONE permission,
        // startActivity throws SecurityException, and phoneNumber is passed unencoded.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int dipToPx(Context context, float dip) {
        // Rounds half up for positive input. Example: 10 dip at density 1.5 gives 15.0 + 0.5,
        // truncated to 15, and 3 dip at 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as not on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only an active network that is both connected and of Wi-Fi type returns true. Mobile
        // data and other types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Percent-encodes the characters of url that a URL may not hold as they are (non-ASCII,
     * spaces); the rest stays as given.
     */
    public static String formatUrl(String url, String charset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Only chars above 0x7f and the space are encoded. Reserved ASCII such as ?, & and %
            // stays as given, so an already-encoded URL is not encoded twice.
            if (c > 0x7f || c == ' ') {
                try {
                    // URLEncoder writes a space as +, which is turned into %20. With UTF-8, a CJK
                    // char becomes three %XX groups.
                    sb.append(URLEncoder.encode(String.valueOf(c), charset).replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset name leaves this char as it is instead of failing the
                    // whole URL.
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The status bar's height in px, 0 when the platform names none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimen up by name in the framework's own resources; getIdentifier gives 0 when
        // the name is not there.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
