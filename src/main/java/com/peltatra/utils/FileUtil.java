package com.peltatra.utils;

import android.os.Environment;

import java.io.File;

/**
 * Files the app keeps in its folder on external storage.
 */
public class FileUtil {

    public static File getFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "PeltaTra");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * The photo or signature being taken for upload.
     */
    public static String getFileImagePath() {
        return getFile("image.jpg").getPath();
    }

    public static void deleteFileImage() {
        getFile("image.jpg").delete();
    }
}
