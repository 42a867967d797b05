package com.velrerio.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程下载文件，回调都在主线程。
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(final String url, final File file, final OnDownloadListener listener) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long sum = 0;
                    int len, last = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            handler.post(() -> listener.onDownloading(progress));
                        }
                    }
                }
                handler.post(() -> listener.onDownloadSuccess(file.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
                handler.post(listener::onDownloadFailed);
            }
        }).start();
    }

    public interface OnDownloadListener {

        /** 下载完成，path 为本地文件路径 */
        void onDownloadSuccess(String path);

        /** 下载进度 0-100 */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
