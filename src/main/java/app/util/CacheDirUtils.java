package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

// 캐시 directory를 획득하는 static method Utils class.
public final class CacheDirUtils {

    // context를 parameter로 받아,
    // 외부 혹은 내부의 cache directory를 반환하는 method.
    public static File getCacheDirectory(Context context) {
        return resolveCacheDirectory(context, true);
    }

    // context와 flag 값을 획득하고,
    // 외부 내부 cache directory를 판정하는 method.
    public static File resolveCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;

        String storageState = "";
        try {
            // 외부 저장소 상태 조건 획득
            storageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            // 상태를 얻지 못하면 빈 문자열을 유지
        }

        // 외부 저장소가 활성화 되었는지를 판정하고,
        // 경로를 획득하는 절차
        if (preferExternal && "mounted".equals(storageState) && hasWritePermission(context)) {
            // Used only when external storage is preferred, its state is "mounted" and write
            // permission is granted.
            appCacheDir = context.getExternalCacheDir();
        }

        // getExternalCacheDir may return null, so internal cache is the next choice.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            // Last resort built from the package name; the directory is not created here.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    private static boolean hasWritePermission(Context context) {
        // Checks both the calling process and this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
