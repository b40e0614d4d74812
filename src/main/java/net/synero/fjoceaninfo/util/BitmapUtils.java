/*
 * Small bitmap helpers: toPngBytes compresses to an in-memory PNG and recycles the bitmap only
 * after compress has read it. appendTimestamp suffixes the current epoch milliseconds to a name
 * and returns the milliseconds alone for null.
 */
package net.synero.fjoceaninfo.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static byte[] toPngBytes(Bitmap bitmap, boolean shouldRecycle) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
		if (shouldRecycle) {
			bitmap.recycle();
		}
		byte[] bytes = buffer.toByteArray();
		
		try {
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bytes;
	}
	
	public static String appendTimestamp(String filename) {
		if (filename == null)
			return String.valueOf(System.currentTimeMillis());
		return filename + System.currentTimeMillis();
	}
}
