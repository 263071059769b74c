package com.caltario.immunization.cloud.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Const {
    /**
     * 缓存目录（外部存储），以分隔符结尾
     */
    public static final String PATH_CACHE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ymt" + File.separator + "cache" + File.separator;

    /**
     * 缓存图片文件名前缀
     */
    public static final String CACHE = "ymt";
}
