/*
 * Null-tolerant text tests. isBlank builds on isEmpty, and trim strips every char up to U+0020.
 */
package net.synero.fjoceaninfo.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return isEmpty(str) || str.trim().length() == 0;
    }
}
