package com.peltatra.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.JybHomeBean;
import com.peltatra.bean.JybJSDutyBean;
import com.peltatra.bean.JybUserBean;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.JybGsonRequest;
import com.peltatra.utils.PermissionUtil;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.EditTextWithDelete;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class JybLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditTextWithDelete et_jyb_card_num, et_jyb_psw;
    private CheckBox cb_null, cb_psw;
    private Button bt_login;
    private String token;
    private boolean isSecondLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyb_login);
        initUI();
        initData();
        requestPersimisson();
    }

    @Override
    protected void initUI() {
        cb_null = findViewById(R.id.cb_null);
        cb_psw = findViewById(R.id.cb_psw);

        bt_login = findViewById(R.id.bt_login);
        et_jyb_card_num = findViewById(R.id.et_jyb_card_num);
        et_jyb_psw = findViewById(R.id.et_jyb_psw);

        bt_login.setOnClickListener(this);
        cb_psw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.set("jyb_login_psw", isChecked);
            }
        });
        cb_null.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.set("jyb_login_null", isChecked);
            }
        });

        cb_psw.setChecked((Boolean) SharedPreferencesUtils.get("jyb_login_psw", false));
        cb_null.setChecked((Boolean) SharedPreferencesUtils.get("jyb_login_null", false));
    }

    @Override
    protected void initData() {
        if (!((Boolean) SharedPreferencesUtils.get("Jyb_Remind", false))) {
            showRemindDialog();
        } else {
            getBaseData();
        }
    }

    private void showRemindDialog() {
        boolean flag = false;
        BaseDialog baseDialog = new BaseDialog(context);
        View inflate = View.inflate(context, R.layout.dialog_jyb_remind, null);
        baseDialog.setContentView(inflate);
        baseDialog.show();
        baseDialog.setCanceledOnTouchOutside(flag);
        CheckBox view = inflate.findViewById(R.id.cb_auth);
        Button bt_get = inflate.findViewById(R.id.bt_get);
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!view.isChecked()) {
                    showToast("请勾选：我已了解");
                    return;
                }
                baseDialog.dismiss();

                SharedPreferencesUtils.set("Jyb_Remind", true);
            }
        });

        baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getBaseData();
            }
        });
    }

    private void getBaseData() {
        token = BaseUtils.getImei(context);

        SharedPreferencesUtils.set("JYBCookie", "");

        String account = (String) SharedPreferencesUtils.get("jyb_account", "");
        if (TextUtils.isEmpty(account)) {
            account = UserUtils.getUserInfo().getCitizen_cardid();
        }
        et_jyb_card_num.setText(account);

        if (cb_psw.isChecked()) {
            et_jyb_psw.setText((String) SharedPreferencesUtils.get("jyb_psw", ""));
            if (TextUtils.isEmpty(et_jyb_card_num.getText().toString())) {
                return;
            }
            if (TextUtils.isEmpty(et_jyb_psw.getText().toString())) {
                return;
            }
            showToast("正在登录...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    login2();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_login) {
            if (TextUtils.isEmpty(et_jyb_card_num.getText().toString())) {
                showToast("输入账号！");
                return;
            }
            if (TextUtils.isEmpty(et_jyb_psw.getText().toString())) {
                showToast("输入密码！");
                return;
            }
            login2();
        }
    }

    private void demoLogin() {
    }

    private void login(boolean showLoading) {
        Log.e("----->imei", token);

        String url = "https://api.harbor.example/jsypt/app/ivsapp/appLogin/appLogin.do?teltoken=null&password=YOUR_PASSWORD&username=000000000000000000";
        Map<String, String> params = new HashMap<>();
        if (cb_null.isChecked()) {
            token = "null";
        }
        JybGsonRequest<JSONObject> request = new JybGsonRequest<JSONObject>(context, com.android.volley.Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("----->", error.toString());
            }
        }, params, showLoading);

        queue.add(request);

    }

    private void login2() {
        showLoading(true);
        if (isSecondLogin) {
            token = null;
        }
        // credentials are encoded so that characters like '&' or '#' do not break the query
        String url = "https://api.harbor.example/jsypt/app/ivsapp/appLogin/appLogin.do?teltoken=" + token + "&password=" + Uri.encode(et_jyb_psw.getText().toString()) + "&username=" + Uri.encode(et_jyb_card_num.getText().toString());
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoading(false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    saveCookie(response.headers());

                    JSONObject jsonObject = new JSONObject(response.body().string());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveUser(jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void saveUser(JSONObject response) {
        if (response.optBoolean("success")) {
            showToast(response.optString("message"));

            SharedPreferencesUtils.set("jyb_account", et_jyb_card_num.getText().toString());
            if (cb_psw.isChecked()) {
                SharedPreferencesUtils.set("jyb_psw", et_jyb_psw.getText().toString());
            } else {
                SharedPreferencesUtils.set("jyb_psw", "");
            }
            JybUserBean user = new JybUserBean();
            user.setUser_name(response.optJSONObject("data").optJSONObject("sjxx").optString("user_name"));
            user.setPassword(response.optJSONObject("data").optJSONObject("sjxx").optString("password"));
            user.setTelephone(response.optJSONObject("data").optJSONObject("sjxx").optString("telephone"));
            user.setSscd(response.optJSONObject("data").optJSONObject("sjxx").optString("sscd"));
            user.setUser_status(response.optJSONObject("data").optJSONObject("sjxx").optInt("user_status"));
            user.setIfplatlock(response.optJSONObject("data").optJSONObject("sjxx").optInt("ifplatlock"));
            user.setCdmc(response.optJSONObject("data").optJSONObject("sjxx").optString("cdmc"));

            user.setCard_num(et_jyb_card_num.getText().toString());
            SharedPreferencesUtils.set("JybUser", new Gson().toJson(user));

            if (response.optJSONObject("data").optJSONObject("rw") != null) {
                if (!TextUtils.isEmpty(response.optJSONObject("data").optJSONObject("rw").optString("mdddmzzmc"))) {
                    JybHomeBean homeBean = new JybHomeBean();
                    homeBean.setCldtid(response.optJSONObject("data").optJSONObject("clzydt").optString("idh"));
                    homeBean.setFleet(response.optJSONObject("data").optJSONObject("clzydt").optString("cdmc"));
                    homeBean.setViolation("1");
                    homeBean.setCar_q_num(response.optJSONObject("data").optJSONObject("clzydt").optString("qs"));
                    homeBean.setArea("");
                    homeBean.setArea_flag(response.optJSONObject("data").optJSONObject("rw").optString("wzxx"));

                    homeBean.setCard_num(response.optJSONObject("data").optJSONObject("clzydt").optString("sfzh"));
                    homeBean.setCar_num(response.optJSONObject("data").optJSONObject("clzydt").optString("cheh"));

                    String rw = response.optJSONObject("data").optJSONObject("rw").toString();
                    JybJSDutyBean dutyBean = new Gson().fromJson(rw, JybJSDutyBean.class);

                    startActivity(new Intent(context, JybJSDutyActivity.class).putExtra("isFromLogin", true).putExtra("data", homeBean).putExtra("jybJSDutyBean", dutyBean));
                }
            } else {
                JumpUtils.jumpToClass(context, JybConfigCarActivity.class);
            }

            finish();
        } else {
            if (response.optString("message").contains("其他设备登录")) {
                if (!isSecondLogin) {
                    isSecondLogin = true;
                    showToast("其他设备登录过，在进行尝试性二次登录！");

                    cb_null.setChecked(true);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login2();
                        }
                    }, 1000);
                } else {
                    showToast(response.optString("message"));
                }
            } else {
                showToast(response.optString("message"));
            }
        }
        showLoading(false);
    }

    private void saveCookie(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.name(i).contains("Set-Cookie")) {
                if (headers.value(i).contains("JSESSIONID")) {
                    String jybCookie = headers.value(i).split(";")[0];
                    SharedPreferencesUtils.set("JYBCookie", jybCookie);

                }
            }
        }
    }

    public void requestPersimisson() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean flag = false;
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        flag = true;
                    }
                }
                break;
            }
            default:
        }

        if (flag) {
            token = BaseUtils.getImei(context);
        } else {
            RemindDialog remindDialog = new RemindDialog(context) {
                @Override
                public void rightClick() {
                    PermissionUtil.gotoPermission(JybLoginActivity.this.context);
                    dismiss();
                }
            };
            remindDialog.setDes("该模块需要获取设备信息功能，否则无法正常使用，点击确定开启权限");
            remindDialog.show();
        }
    }
}
