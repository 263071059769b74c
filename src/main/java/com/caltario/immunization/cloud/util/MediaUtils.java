/*
 * Maps a file extension to one of four category strings by looking it up in fixed lists.
 */
package com.caltario.immunization.cloud.util;

import java.util.Arrays;
import java.util.List;

/**
 * 媒体类型
 */
public class MediaUtils {

    private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "aac", "wav", "ogg");

    /**
     * 按扩展名判断类型：photo、video、audio，其他为other
     */
    public static String getContentType(String fileFormat) {
        // Lowercasing lets "JPG" match, and null becomes "" and so "other". The entries have no
        // dot, so ".jpg" also gives "other".
        String format = fileFormat == null ? "" : fileFormat.toLowerCase();
        if (PHOTO.contains(format)) {
            return "photo";
        } else if (VIDEO.contains(format)) {
            return "video";
        } else if (AUDIO.contains(format)) {
            return "audio";
        }
        return "other";
    }
}
