/*
 * Computes the digest of the first signing certificate at each call and compares it, as hex
 * ignoring case, with the string given to the constructor. Nothing is cached between calls.
 */
package net.synero.fjoceaninfo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Compares the MD5 fingerprint of the package's signing certificate with the expected one.
 */
public class SignatureChecker {
    private final Context context;
    private final String expected;

    public SignatureChecker(Context context, String expected) {
        this.context = context;
        this.expected = expected;
    }

    public boolean isValid() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            // Only signatures[0] is hashed, so when there are several signers the others are never
            // compared.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two upper-case hex digits, so the
                // 16 MD5 bytes become 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            // Any failure, including a missing package or digest algorithm, reads as not valid
            // instead of propagating.
            return false;
        }
    }
}
