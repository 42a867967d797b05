package com.peltatra.utils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's server. Blocking: call from a worker thread.
 */
public class UpImageUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the uploaded image's URL, or "" when the upload fails.
     */
    public static String UpImageUtils(String path) {
        try {
            JSONObject json = new JSONObject(upload(Interfaces.UPIMAGE, path, null));
            if (json.optInt("status") == 200) {
                return json.getJSONObject("data").optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uploads a voice message of the given length in seconds and returns the reply body.
     */
    public static String UpVoiceFileUtils(String path, String seconds) throws IOException {
        return upload(Interfaces.UPVOICE, path, seconds);
    }

    private static String upload(String url, String path, String duration) throws IOException {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (duration != null) {
            builder.addFormDataPart("duration", duration);
        }
        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + UserUtils.getToken())
                .post(builder.build())
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
