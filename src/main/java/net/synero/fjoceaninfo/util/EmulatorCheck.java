/*
 * Two independent checks: isEmulator reads Build strings, and isEmulatorEnvironment probes the
 * filesystem. Neither calls the other, so a caller that wants both must call both.
 */
package net.synero.fjoceaninfo.util;

import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by the standard emulator markers.
 */
public class EmulatorCheck {

    /**
     * Checked in this order by isEmulatorEnvironment; any single path that exists is enough.
     */
    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    /**
     * The build's own names: the SDK images, Genymotion, goldfish and ranchu hardware.
     */
    public static boolean isEmulator() {
        // Any one match returns true. The generic brand counts only together with a generic
        // device, and PRODUCT is tested for both an exact name and a prefix.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * The files that the emulator's qemu layer leaves on the system.
     */
    public static boolean isEmulatorEnvironment() {
        for (String path : QEMU_FILES) {
            // Stops at the first path that exists. With none present, the loop checks all five and
            // returns false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
