/*
 * Takes the extension and the last path segment from a path string by splitting at the last '.'
 * and the platform separator; null gives "".
 */
package com.caltario.immunization.cloud.util;

import java.io.File;

/**
 * 文件名工具
 */
public class FileUtils {

    /**
     * 文件扩展名（不含点），没有时为空串
     */
    public static String getFileFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int point = fileName.lastIndexOf('.');
        // A dot before the last separator belongs to a folder, so "a/b.c/d" gives "" and
        // "photo.JPG" gives "JPG", case kept.
        if (point < 0 || point < fileName.lastIndexOf(File.separatorChar)) {
            return "";
        }
        return fileName.substring(point + 1);
    }

    /**
     * 路径中的文件名
     */
    public static String getFileName(String filePath) {
        if (filePath == null) {
            return "";
        }
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }
}
