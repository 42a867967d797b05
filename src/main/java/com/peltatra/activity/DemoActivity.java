/*
 * Runs a two-step cookie session against a remote HTTP service, using OkHttp directly instead of
 * the app's Volley queue. Tapping the login button sends a login GET; its response headers are
 * scanned for a Set-Cookie carrying JSESSIONID, whose name=value part is stored in
 * SharedPreferences. getArea then sends that value as a Cookie header on a second request whose
 * body is only logged. Both calls run asynchronously on OkHttp's threads, and their callbacks
 * touch no views.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.peltatra.R;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DemoActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_login;

    @Override
    protected void initUI() {
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initUI();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == bt_login.getId()){
            demo();
        }
    }

    private void demo(){
        Request request = new Request.Builder()
                .url("https://api.qingdao-port.net/jsypt/app/ivsapp/appLogin/appLogin.do?teltoken=null&password=YOUR_PASSWORD&username=demo_user")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The header list is taken before close(), so the body is never read; the loop
                // needs only the headers.
                Headers headers = response.headers();
                response.close();
                for (int i = 0; i < headers.size(); i++) {
                    // header values may carry the session cookie, so only names are logged
                    Log.e("------->登录", headers.name(i));
                    if (headers.name(i).contains("Set-Cookie") && headers.value(i).contains("JSESSIONID")){
                        String s = headers.value(i);
                        // Keeps just the part before the first semicolon, e.g. "JSESSIONID=abc;
                        // Path=/" becomes "JSESSIONID=abc", the form a Cookie request header
                        // expects.
                        String[] split = s.split(";");
                        SharedPreferencesUtils.set("JSESSIONID",split[0]);
                        // getArea runs once for each matching header, each time reading back the
                        // value just stored.
                        getArea();
                    }
                }
            }
        });
    }

    private void getArea(){
        // The cookie is read back from preferences rather than passed in, so this depends on
        // demo() having stored it; with nothing stored, the default value is sent as the header.
        String session = (String) SharedPreferencesUtils.get("JSESSIONID", "");
        Request request = new Request.Builder().addHeader("Cookie", session)
                .url("https://api.qingdao-port.net/jsypt/app/ivsapp/appInfo/getSsa.do")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; the content is only logged.
                Log.e("------->3",response.body().string());
            }
        });
    }
}
