/*
 * Shows a phone-number login screen where the user signs in with either a password or an SMS code,
 * and a toggle switches between the two by changing the views and `login_type`. Login is blocked
 * until the service-agreement box is ticked. The box's state, and a one-time consent given in a
 * first-run dialog, are both kept in SharedPreferences. A successful login request saves the
 * mobile number and token, then a second request loads the user profile. Only when that second
 * request succeeds does the screen close and open MainActivity. Requesting a code starts a
 * countdown driven by `handler`, which posts itself a message every second.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.LoginBean;
import com.peltatra.bean.UserBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.EditTextWithDelete;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_auth;
    private TextView tv_auth, tv_reg, tv_forgot_psw, tv_change_login;
    private ImageView iv_close;
    private EditTextWithDelete et_mobile, et_code;
    private Button bt_login, bt_get_code;
    /**
     * Seconds left before another code can be requested. It is reset to 180 when a code is sent
     * and when the countdown reaches zero.
     */
    private int time = 180;
    /**
     * Sent to the server as `login_type`: 0 after switching to password mode, 1 after switching to
     * code mode. It stays at the int default 0 until the toggle is tapped.
     */
    private int login_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        actionBar.hide();
        // `initUI` must run first, because `initData` reads `cb_auth`.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        cb_auth = (CheckBox) findViewById(R.id.cb_auth);
        tv_auth = findViewById(R.id.tv_auth);
        iv_close = findViewById(R.id.iv_close);
        tv_reg = findViewById(R.id.tv_reg);
        et_mobile = findViewById(R.id.et_mobile);
        bt_login = findViewById(R.id.bt_login);
        tv_forgot_psw = findViewById(R.id.tv_forgot_psw);
        et_code = findViewById(R.id.et_code);
        tv_change_login = findViewById(R.id.tv_change_login);
        bt_get_code = findViewById(R.id.bt_get_code);
        bt_get_code.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        tv_change_login.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_forgot_psw.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_auth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Restores the ticked agreement box. This runs before the change listener below is
        // attached, so restoring the state does not write the preference back.
        if((Boolean) SharedPreferencesUtils.get("userServiceAuth",false)){
            cb_auth.setChecked(true);
        }
        // The first-run consent dialog appears until the user agrees. Refusing closes the activity
        // without saving anything, so the dialog shows again on the next launch.
        if(!(Boolean) SharedPreferencesUtils.get("UserAuth",false)){
            BaseDialog dialog = new BaseDialog(context);
            View inflate = View.inflate(context, R.layout.dialog_auth_remind, null);

            dialog.setContentView(inflate);
            TextView tv_des = (TextView) inflate.findViewById(R.id.tv_des);
            TextView tv_refused = (TextView) inflate.findViewById(R.id.tv_refused);
            Button bt_agree = (Button) inflate.findViewById(R.id.bt_agree);
            // Touching outside cannot dismiss the dialog, so the user has to choose agree or
            // refuse.
            dialog.setCanceledOnTouchOutside(false);
            tv_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jumpToBrowser(context, Interfaces.USETAUTH, "信息保护政策");
                }
            });
            tv_refused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            bt_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is saved only here, so only the agree button stops the dialog from
                    // coming back.
                    SharedPreferencesUtils.set("UserAuth",true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // Every toggle is saved, including the one made by the reminder dialog's right button in
        // `onClick`.
        cb_auth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtils.set("userServiceAuth",isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgot_psw:
                JumpUtils.jumpToClass(context, GetPswActivity.class);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_auth:
                JumpUtils.jumpToBrowser(context, Interfaces.AUTH, "用户服务协议");
                break;
            case R.id.bt_get_code:
                // A code is requested only for a number that passes `BaseUtils.isMobileNO`;
                // otherwise a toast asks for the phone number.
                if (BaseUtils.isMobileNO(et_mobile.getText().toString()))
                    getCode();
                else showLongToast("请输入手机号！");
                break;
            case R.id.tv_change_login:
                // The input is cleared on every switch, so text typed in one mode is never
                // submitted in the other.
                et_code.setText("");
                et_code.requestFocus();
                // The visibility of the get-code button marks the current mode. Visible means code
                // mode, so tapping switches to password mode (`login_type` 0), and the reverse
                // switches to code mode (`login_type` 1).
                if (bt_get_code.getVisibility() == View.VISIBLE) {
                    bt_get_code.setVisibility(View.GONE);
                    et_code.setHint("点我输入密码");
                    tv_change_login.setText("用手机号+验证码登录");
                    tv_forgot_psw.setVisibility(View.VISIBLE);
                    login_type = 0;
                } else {
                    bt_get_code.setVisibility(View.VISIBLE);
                    et_code.setHint("点我输入验证码");
                    tv_forgot_psw.setVisibility(View.GONE);
                    tv_change_login.setText("用手机号+密码登录");
                    login_type = 1;
                }
                break;
            case R.id.tv_reg:
                JumpUtils.jumpToClass(context, RegActivity.class);
                break;
            case R.id.bt_login:
                // An unticked box stops the login. The dialog's right button opens the agreement
                // and ticks the box, but it does not retry the login, so the user must tap login
                // again.
                if (!cb_auth.isChecked()) {
                    RemindDialog remindDialog = new RemindDialog(context) {
                        @Override
                        public void rightClick() {
                            JumpUtils.jumpToBrowser(context, Interfaces.AUTH, "用户服务协议");
                            cb_auth.setChecked(true);
                        }
                    };
                    remindDialog.setDes("为了更好保障您的使用权益以及网络安全，请您先阅读并同意用户服务协议！");
                    remindDialog.show();
                } else {
                    String mobile = et_mobile.getText().toString();
                    String code = et_code.getText().toString();
                    // Emptiness is checked before the number format. An empty number therefore
                    // shows the "incomplete" message rather than the "wrong number" one.
                    if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
                        showLongToast("请输入完整账号信息!");
                        return;
                    }
                    if (!BaseUtils.isMobileNO(mobile)) {
                        showLongToast("请输入正确手机号！");
                        return;
                    }
                    login();
                }
                break;
        }
    }

    /**
     * Countdown ticks arrive as `what == 0` messages, and each one decrements `time`. While `time`
     * is above zero, the handler disables the button, shows the remaining seconds and reposts
     * itself after 1000 ms. At zero it resets `time` to 180 and re-enables the button. For
     * example, the first tick after a send turns 180 into 179 and shows "179S", and 179 ticks
     * later the button is usable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                time--;
                if (time == 0) {
                    time = 180;
                    bt_get_code.setEnabled(true);
                    bt_get_code.setText("获取验证码");
                    // Clears any tick still queued, so the countdown stops at exactly one message
                    // chain.
                    handler.removeMessages(0);
                } else {
                    bt_get_code.setEnabled(false);
                    bt_get_code.setText(time + "S");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Posts the phone number with `type` "1" to GET_CODE, and starts the countdown only on status
     * 200. Other statuses show the server message, and network errors leave the screen unchanged.
     */
    private void getCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", et_mobile.getText().toString());
        params.put("type", "1");
        GsonRequest<BaseBean> request = new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.GET_CODE, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        showLongToast("短信已发送注意查收！");
                        //开始倒计时
                        time = 180;
                        // Queued ticks are removed before the first tick is sent. If two
                        // successful responses arrive, the countdown restarts instead of running
                        // two chains that each decrement `time`, which would make it fall twice
                        // per second.
                        handler.removeMessages(0);
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true);
        this.queue.add(request);
    }

    /**
     * Sends the text of `et_code` under the `password` key in both modes, and `login_type` tells
     * the two modes apart. On status 200 with data, it saves the number and token, then chains
     * `getUserInfo`. The token is stored before that request is queued.
     */
    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", et_mobile.getText().toString());
        params.put("password", et_code.getText().toString());
        params.put("login_type", String.valueOf(login_type));
        GsonRequest<LoginBean> request = new GsonRequest<LoginBean>(Request.Method.POST, Interfaces.LOGIN, LoginBean.class, params, new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        // This saved number is what `onResume` puts back into the phone field.
                        SharedPreferencesUtils.set("mobile",et_mobile.getText().toString());
                        UserUtils.setToken(response.getData().getToken());
                        getUserInfo();
                    } else showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true);
        this.queue.add(request);
    }

    private void getUserInfo() {
        // A GET request with no parameters. On success it stores the uid and profile, then closes
        // this screen before opening MainActivity, so the login screen is not left behind it.
        GsonRequest<UserBean> request = new GsonRequest<UserBean>(Request.Method.GET, Interfaces.USERINFO, UserBean.class, null, new Response.Listener<UserBean>() {
            @Override
            public void onResponse(UserBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        showLongToast("登录成功！");
                        SharedPreferencesUtils.set("userId",response.getData().getUid());
                        UserUtils.setUserInfo(response.getData());
                        Set<String> set = new HashSet<>();
                        set.add((Interfaces.TEST?"test_":"")+"peltatra_driver_"+response.getData().getGroup_id());
                        set.add((Interfaces.TEST?"test_":"")+"peltatra_driver_"+response.getData().getGroup_id()+"_"+response.getData().getPhone());
                        finish();
                        JumpUtils.jumpToClass(context, MainActivity.class);
                    } else showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);
        this.queue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from RegActivity or GetPswActivity. It
        // replaces whatever is in the field with the last saved number, or with an empty string if
        // none is saved.
        et_mobile.setText((String) SharedPreferencesUtils.get("mobile",""));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown ticks, so the handler cannot update the button after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void weiPay(){
        HashMap<String, String> params = new HashMap<>();
        params.put("mchid","YOUR_MCH_ID");
        params.put("out_trade_no","sdchihasihhadsds123465332");
        params.put("appid","YOUR_APP_ID");
        params.put("description","测试");
        params.put("notify_url","http:www.payment.example/weixin");
        params.put("amount","1");
        params.put("total","1");
        params.put("currency",String.valueOf(login_type));
        GsonRequest<LoginBean> request = new GsonRequest<LoginBean>(Request.Method.POST, "https://api.mch.weixin.qq.com/v3/pay/transactions/native", LoginBean.class, params, new Response.Listener<LoginBean>() {
            @Override
            public void onResponse(LoginBean response) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        SharedPreferencesUtils.set("mobile",et_mobile.getText().toString());
                        UserUtils.setToken(response.getData().getToken());
                        getUserInfo();
                    } else showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true);
        this.queue.add(request);
    }
}
