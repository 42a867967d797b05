package com.velrerio.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** 应用缓存目录下的子目录 name（不存在则创建），优先外部缓存 */
    public static String getCachePath(Context context, String name) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getPath();
    }

    /** 路径中的文件名 */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
