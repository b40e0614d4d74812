/*
 * Single helper that stores a bitmap in the shared image collection through MediaStore.
 */
package net.synero.fjoceaninfo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ScreenshotUtils {

    /**
     * Saves the shot to the gallery under title; null when it could not be stored.
     */
    public static Uri saveScreenshot(Context context, Bitmap bitmap, String title) {
        // The current time in milliseconds is appended to the title so repeated shots get distinct
        // names. The description is left null.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                title + System.currentTimeMillis(), null);
        return uri == null ? null : Uri.parse(uri);
    }
}
