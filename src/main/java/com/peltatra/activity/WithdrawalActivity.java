/*
 * Starts a WeChat authorization when the withdraw button is tapped and picks up the resulting code
 * when the screen comes back to the front. The code does not arrive through a callback here.
 * onResume reads it from the "weixinCode" shared preference, clears it so it is used once, and
 * exchanges it for an access token over HTTP. initData blanks the same preference when the
 * activity is created, so a code stored earlier is not picked up by this screen.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.WeiXin;
import com.peltatra.utils.Constants;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @describe：提现界面
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_withdrawal;

    private IWXAPI wx_api;
    private String wxCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);

        initUI();

        initData();

    }

    @Override
    protected void initUI() {

        bt_withdrawal = findViewById(R.id.bt_withdrawal);
        bt_withdrawal.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        SharedPreferencesUtils.set("weixinCode","");
        // The client is built with the application context and Constants.APP_ID, and wxAuth sends
        // its request through it.
        wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), Constants.APP_ID,true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_withdrawal:
                wxAuth();
                break;
        }
    }

    // 获取微信授权
    private void wxAuth() {

        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for profile access. OAuth returns the state value unchanged
        // together with the result.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wx_api.sendReq(req);
    }


    // 进行授权
    private void getAccessToken(String code) {

        // The code is placed straight into the query string of the authorization_code exchange.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + Constants.APP_ID +
                "&secret=" + Constants.APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";

        queue.add(new GsonRequest<WeiXin>(Request.Method.GET, url, WeiXin.class, null, new Response.Listener<WeiXin>() {
            @Override
            public void onResponse(WeiXin response) {

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only failures give feedback; a successful response is received but not used
                // here.
                showToast("授权失败，请重试");
            }
        },context,false));

    }

    @Override
    protected void onResume() {
        super.onResume();

        //在onResume获取微信返回的值
        String code = (String) SharedPreferencesUtils.get("weixinCode","");
        // The preference is cleared before the request is sent, so a failed exchange needs a new
        // button tap rather than just another resume.
        if (!TextUtils.isEmpty(code)) {
            showToast("正在授权关系...");
            SharedPreferencesUtils.set("weixinCode","");
            // 获取到授权码，开始授权
            getAccessToken(code);
        }
    }
}
