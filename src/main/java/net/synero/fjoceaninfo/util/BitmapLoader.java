/*
 * Reads the resource's raw bytes through openRawResource and decodes them with BitmapFactory, so
 * no drawable object is created on the way.
 */
package net.synero.fjoceaninfo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a bitmap resource from its stream, in RGB_565, which takes half the memory of a
 * drawable decoded by the system.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparent pixels in the resource lose their
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // decodeStream returns null when the bytes are not a decodable image. The stream is
            // closed in the finally block either way.
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
