/*
 * Volley request that sends either a raw string body or form parameters, with a JSON Accept
 * header, form content type and a Bearer token read from preferences, and turns the response bytes
 * into clazz with Gson for the listener. Before parsing, a status of 410000, 410001 or 410002 logs
 * the user out and opens the login screen. When built with isShowLoading, a progress dialog on the
 * Activity context is shown at construction and dismissed once a response or error is parsed. Each
 * request waits 20 s initially with Volley's default retry count and backoff.
 */
package com.peltatra.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.peltatra.base.BaseApplication;
import com.velrerio.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson解析请求
 */

public class GsonRequest<T> extends Request<T> {
    private Gson mGson;
    private Class<T> clazz;
    private Response.Listener<T> listener;
    private Map<String, String> headers;
    private String body;
    private Map<String, String> params;
    private Context context;
    private ProgressDialog progressDialog;
    private boolean isShowLoading;

    /**
     * 构造方法
     *
     * @param method
     * @param url
     * @param clazz
     * @param listener
     * @param errorListener
     */
    public GsonRequest(int method, String url, Class<T> clazz, String body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, boolean isShowLoading, boolean isRetry) {
        super(method, url, errorListener);
        try {
            this.clazz = clazz;
            if (body != null) {
                this.body = body;
            }
            this.listener = listener;
            // 请求header
            this.headers = null;
            this.mGson = new Gson();
            this.context = context;
            // Set only when true, so a false flag leaves showLoading a no-op for the life of the
            // request.
            if (isShowLoading) {
                this.isShowLoading = isShowLoading;
                showLoading(isShowLoading);
            }
            Log.e("--请求接口", url);
            // 20000 ms first timeout; Volley raises it on each retry by the default backoff
            // multiplier.
            setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, ?> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Context context, boolean isShowLoading) {
        super(method, url, errorListener);
        try {
            this.clazz = clazz;
            if (params != null) {
                // Callers must pass String values, since the map is sent as form parameters.
                this.params = (Map<String, String>) params;
            }
            this.listener = listener;
            // 请求header
            this.headers = null;
            this.mGson = new Gson();
            this.context = context;
            if (isShowLoading) {
                this.isShowLoading = isShowLoading;
                showLoading(isShowLoading);
            }
            Log.e("--请求接口", url);
            setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // Read on every send, so a token saved after the request was built is still used.
        headers.put("Authorization", "Bearer " + SharedPreferencesUtils.get("token", "") );

        return headers;
    }

    /**
     * 重写getBody()函数，用来设置请求数据的参数
     */

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A non-empty body wins; otherwise Volley's default form-encodes getParams, so the
            // body constructor sends its string and the params constructor its map.
            return !TextUtils.isEmpty(body) ? body.getBytes(getParamsEncoding()) : super.getBody();
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset yields null in place of a body.
            return null;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            showLoading(false);
            // Decoded with the platform default charset, not one named in the response headers.
            String json = new String(response.data);
            Log.e("--请求返回数据：", json + "");
            // Runs before the Gson parse and needs a JSON object: any other text throws
            // JSONException, which becomes a ParseError for the error listener.
            logOut(json);
            return Response.success(mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ex) {
            showLoading(false);
            Log.e("--请求返回数据：", ex.toString());
            return Response.error(new ParseError(ex));
        }
    }

    private void logOut(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        int status = jsonObject.optInt("status");
        // These statuses clear the user and open login, and the body is still parsed and delivered
        // afterwards.
        if (status == 410000 || status == 410001 || status == 410002) {
            UserUtils.exit();
            JumpUtils.jumpToLogin(context);
        }

    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        showLoading(false);
        Log.e("-----VolleyError--", volleyError.toString());

        // Detected by the error's string form, which holds its class name; the toast is posted to
        // the main thread because this runs on a Volley worker thread.
        if (volleyError.toString().contains("NoConnectionError")) {
            try {
                // 在主线程弹出提示，避免阻塞网络线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseApplication.getContext(), "请检查网络是否正常连接！", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The error goes on unchanged to the error listener.
        return super.parseNetworkError(volleyError);
    }

    private void showLoading(boolean isShowLoading) {
        // Only acts for requests built with isShowLoading; the context must then be an Activity,
        // and the dialog is created once and left alone while that activity is finishing.
        if (this.isShowLoading) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this.context);
            }
            Activity activity = (Activity) this.context;
            if (progressDialog != null) {
                if (activity.isFinishing()) {
                    return;
                }
                if (isShowLoading) {
                    progressDialog.show();
                } else {
                    progressDialog.cancel();
                }
            }
        }
    }

}
