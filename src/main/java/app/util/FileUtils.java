/*
 * Turns path strings into File objects and answers small questions about them: whether they exist,
 * and the extension of the last path segment.
 */
package app.util;

import java.io.File;

public class FileUtils {
    public static File toFile(String filePath) {
        // Null, empty or whitespace-only paths give null, and exists then reports false for them.
        return isBlank(filePath) ? null : new File(filePath);
    }

    /*
     * 获取文件扩展名
     *
     * return string
     */
    public static String getFileExtension(String filePath) {
        return extractNamePart(filePath, "fileext");
    }

    private static String extractNamePart(String filePath, String part) {
        File file = new File(filePath);
        String fullName = file.getName();
        // The last dot wins: "a.tar.gz" gives ".gz", with the dot kept. "README" has no dot and is
        // returned whole rather than as an empty extension.
        int dotIndex = fullName.lastIndexOf(".");
        if (dotIndex < 0) { // 没有后缀名
            return fullName;
        }

        if (part.equals("filename")) {
            return fullName.substring(0, dotIndex);
        } else if (part.equals("fileext")) {
            return fullName.substring(dotIndex, fullName.length());
        } else {
            return fullName;
        }
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String filePath) {
        return exists(toFile(filePath));
    }

    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        // Whitespace is judged by Character.isWhitespace, so tabs and newlines also count as
        // blank.
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
