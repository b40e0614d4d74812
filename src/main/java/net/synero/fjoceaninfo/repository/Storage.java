/*
 * Reads files from the app's assets into strings.
 */
package net.synero.fjoceaninfo.repository;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Storage {
    private Context context;

    public Storage(Context context) {
        this.context = context;
    }

    /**
     * Copies 1024-byte chunks until read returns zero or less, then decodes the bytes with the
     * platform's default charset.
     */
    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        // decode once so multi-byte characters split across reads stay intact
        return output.toString();
    }

    /**
     * try-with-resources closes the stream on both paths. On an IOException, the stack trace is
     * printed and null is returned, so callers must handle null.
     */
    public String readAsset(String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            return readStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
