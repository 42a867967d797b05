/*
 * Defines a Volley request whose parameters, Cookie header and JSON parsing are supplied by
 * overrides. Volley asks getParams for form parameters and getHeaders for headers before sending.
 * It then parses the raw bytes in parseNetworkResponse and hands the result to deliverResponse, or
 * hands a failure to deliverError. The request owns its progress dialog, driven by showLoading,
 * which does nothing unless loading was requested at construction.
 */
package com.peltatra.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velrerio.view.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request that sends mMap as parameters and the stored "JYBCookie" as the Cookie header. It
 * delivers the reply as a JSONObject. An optional progress dialog is shown at construction and
 * cancelled when a response is parsed or an error is delivered.
 */
public class JybGsonRequest<T> extends Request<JSONObject> {
    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;
    /**
     * The Cookie entry is added once a non-empty value is stored and is never removed, so it stays
     * for later getHeaders calls on this request even if the stored value is cleared.
     */
    private Map<String, String> sendHeader = new HashMap<>(1);
    private String mHeader;
    private Context context;

    private boolean isShowLoading;
    private ProgressDialog progressDialog;

    /**
     * When isShowLoading is true, context must be an Activity, because showLoading casts it;
     * otherwise the cast throws while the request is being built.
     */
    public JybGsonRequest(Context context, int method, String url, Response.Listener<JSONObject> mListener,
                          Response.ErrorListener listener, Map map,boolean isShowLoading) {
        super(method, url, listener);
        this.isShowLoading = isShowLoading;
        this.mListener = mListener;
        this.context = context;
        mMap = map;
        if(isShowLoading){
            this.isShowLoading = isShowLoading;
            showLoading(isShowLoading);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley builds a body from these parameters only when the map is non-null and non-empty,
        // so a null map sends no body.
        return this.mMap;
    }



    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        showLoading(false);

        try {
            // Decodes with the platform default charset, ignoring any charset in the reply
            // headers. A body such as {"code":1} parses to a JSONObject; text that is not a JSON
            // object throws, and the returned ParseError goes through deliverError.
            String json = new String(response.data);
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        showLoading(false);
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // mListener is called without a null check, so it must be supplied.
        this.mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        String json = (String) SharedPreferencesUtils.get("JYBCookie", "");
        if (!TextUtils.isEmpty(json)){
            sendHeader.put("Cookie", json);
        }
        return sendHeader;
    }

    private boolean cookie;
    public String cookieFromResponse;
    public void setNoCookie(boolean hasCookie){
        this.cookie = hasCookie;
    }

    private void showLoading(boolean visibility){
        if(isShowLoading){
            // The dialog is created on first use and then reused for both show and cancel; nothing
            // is done while the Activity is finishing.
            if(progressDialog==null){
                progressDialog = new ProgressDialog(context);
            }
            Activity activity = (Activity) context;
            if(progressDialog!=null&&!activity.isFinishing()){
                if(visibility){
                    progressDialog.show();
                }else{
                    progressDialog.cancel();
                }
            }
         }
    }
}
