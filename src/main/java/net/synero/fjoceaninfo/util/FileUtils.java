/*
 * File helpers for URLs, streams, content Uris and handing a file to another app. Each method
 * stands on its own. writeStreamToFile takes ownership of both streams and closes them, while
 * openFile needs a FileProvider registered under the given authority.
 */
package net.synero.fjoceaninfo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The last path segment of a URL, without its query.
     */
    public static String getFileName(String url) {
        String path = Uri.parse(url).getPath();
        // Example: a path of /files/report.pdf gives report.pdf. A path ending in / gives an empty
        // string, and a path with no slash is returned whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void writeStreamToFile(InputStream is, File file) throws IOException {
        // The output is opened before any reading, so an existing file is emptied even if the copy
        // then fails.
        OutputStream os = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks until read returns -1 at end of stream. Only the bytes
            // actually read are written, so a short last chunk is not padded.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed on every path, including when the copy throws, so the caller
            // must not use is afterwards.
            os.close();
            is.close();
        }
    }

    /**
     * The local path of a file: or content: Uri; null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri carries the path directly; any other scheme goes through the content
        // resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks for the DATA column alone. A null cursor, or one with no rows, yields null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the file in the app that handles its type (an .apk in the installer), handing it over
     * through the FileProvider of the given authority.
     */
    public static void openFile(Context context, String filePath, String authority) {
        File file = new File(filePath);
        // The extension is taken from the name only and lower-cased, so the type lookup ignores
        // letter case.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase();
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, file), type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the viewer. GRANT_READ gives the receiving
        // app read access to the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
