/*
 * Walks the user through a three-screen password reset inside one activity: a phone number, then a
 * four-digit SMS code, then a new password. The same button advances each screen, and the step
 * field records which screen is showing. A valid number triggers getCode, and a successful answer
 * starts a 180-second countdown run by the handler; the countdown label also serves as the resend
 * button. The code is only length-checked locally, so a wrong code shows up only when setPsw sends
 * phone, code and password together and the server refuses. Both network calls are POSTs on the
 * inherited request queue whose answers are parsed into BaseBean.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.EditTextWithDelete;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class GetPswActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tv_login_title;
    private TextView tv_remind;
    private Button bt_set;
    private LinearLayout ll_mobile;
    private LinearLayout ll_code;
    private LinearLayout ll_new_psw;
    private EditTextWithDelete et_mobile;
    private EditTextWithDelete et_new_psw;
    private EditText et_code;
    private TextView tv_mobile;
    private TextView tv_code1;
    private TextView tv_code2;
    private TextView tv_code3;
    private TextView tv_code4;
    /**
     * Which screen is showing: 1 phone number, 2 code, 3 new password. onClick branches on it, and
     * a refused reset goes back from 3 to 2.
     */
    private int step = 1;
    /**
     * Seconds left on the resend countdown; 180 means no countdown is running. The tv_remind
     * branch of onClick depends on that, so every path that ends or resets the countdown puts it
     * back to exactly 180.
     */
    private int time = 180;
    /**
     * True while a code request is waiting for its answer.
     */
    private boolean codePending = false;
    /**
     * Runs the countdown through message 0: each tick decrements time and, unless it reached zero,
     * posts itself again one second later. Trace: after a successful code request time is 180, so
     * the first tick shows 179S; after 179 more ticks time hits 0, is set back to 180 and the
     * label offers a new code. Built with no Looper, it runs on the thread that created the
     * activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    time--;
                    if (0 == time) {
                        time = 180;
                        tv_remind.setText("重新获取验证码");
                        handler.removeMessages(0);
                    }else {
                        tv_remind.setText(time + "S");
                        handler.sendEmptyMessageDelayed(0,1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_psw);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so none are handled after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        tv_login_title = (TextView) findViewById(R.id.tv_login_title);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
        bt_set = (Button) findViewById(R.id.bt_set);
        bt_set.setOnClickListener(this);
        tv_remind.setOnClickListener(this);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_new_psw = (LinearLayout) findViewById(R.id.ll_new_psw);
        et_mobile = (EditTextWithDelete) findViewById(R.id.et_mobile);
        et_new_psw = (EditTextWithDelete) findViewById(R.id.et_new_psw);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_code3 = (TextView) findViewById(R.id.tv_code3);
        tv_code4 = (TextView) findViewById(R.id.tv_code4);
        // Copies the code field into four single-character boxes; for example, typing 12 puts 1
        // and 2 in the first two boxes and clears the last two.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String password = charSequence.toString();
                // Text longer than four characters leaves all four boxes as they last were.
                if( charSequence.toString().length() <= 4) {
                    if(password.length() == 0) {
                        tv_code1.setText("");
                        tv_code2.setText("");
                        tv_code3.setText("");
                        tv_code4.setText("");
                    }
                    if(password.length() == 1) {
                        tv_code1.setText(password);
                        tv_code2.setText("");
                        tv_code3.setText("");
                        tv_code4.setText("");
                    }
                    if(password.length() == 2) {
                        tv_code1.setText(password.substring(0,1));
                        tv_code2.setText(password.substring(1,2));
                        tv_code3.setText("");
                        tv_code4.setText("");
                    }
                    if(password.length() == 3) {
                        tv_code1.setText(password.substring(0,1));
                        tv_code2.setText(password.substring(1,2));
                        tv_code3.setText(password.substring(2,3));
                        tv_code4.setText("");
                    }
                    if(password.length() == 4) {
                        tv_code1.setText(password.substring(0,1));
                        tv_code2.setText(password.substring(1,2));
                        tv_code3.setText(password.substring(2,3));
                        tv_code4.setText(password.substring(3,4));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_set:
                if (step == 1) {
                    // Empty input and a malformed number get separate prompts; only a number
                    // accepted by BaseUtils.isMobileNO moves on to step 2.
                    if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                        showLongToast("请输入手机号！");
                    } else if (!BaseUtils.isMobileNO(et_mobile.getText().toString())) {
                        showLongToast("请输入正确的手机号！");
                    } else {
                        tv_login_title.setText("输入验证码");
                        step = 2;
                        ll_mobile.setVisibility(View.GONE);
                        ll_code.setVisibility(View.VISIBLE);
                        bt_set.setText("确认");
                        tv_mobile.setText("验证码已发送至" + et_mobile.getText());
                        et_mobile.clearFocus();
                        et_code.requestFocus();
                        // The code is requested after the screen has switched, so step 2 is
                        // already showing while the request is pending; if it fails, the user
                        // stays there and can ask again from the countdown label.
                        getCode();
                    }
                }else if (step == 2) {
                    // Only the length is checked here; the server checks the code itself when
                    // setPsw submits it at step 3.
                    if (et_code.getText().toString().length() != 4) {
                        showLongToast("请输入验证码");
                    } else {
                        tv_login_title.setText("输入新密码");
                        step = 3;
                        ll_code.setVisibility(View.GONE);
                        ll_new_psw.setVisibility(View.VISIBLE);
                        bt_set.setText("确定");
                        et_code.clearFocus();
                        et_new_psw.requestFocus();
                    }
                }else if (step == 3) {
                    // Requires at least six characters; no upper limit or character rules are
                    // checked locally.
                    if (et_new_psw.getText().toString().length() < 6) {
                        showLongToast("请输入6位及以上密码！");
                    } else {
                        setPsw();
                    }
                }
                break;
            // Tapping the countdown label requests another code for the number entered in step 1,
            // unless a countdown is running or a code request is still waiting for its answer.
            case R.id.tv_remind:
                if (time == 180 && !codePending) {
                    getCode();
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the number in et_mobile. codePending is raised before the request
     * is queued and cleared in both listeners. This covers the gap where time is still 180 but a
     * request is already out, so a second tap on the label cannot send a duplicate.
     */
    private void getCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone",et_mobile.getText().toString());
        params.put("type","2");
        codePending = true;
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST,
                Interfaces.GET_CODE,
                BaseBean.class,
                params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean obj) {
                        codePending = false;
                        if (obj != null) {
                            if (obj.getStatus()==200) {
                                showLongToast("短信已发送注意查收！");
                                // Restarts the countdown from a known state: time is reset and any
                                // queued tick removed before a new one is sent, so only one tick
                                // chain runs and the label starts at 179S.
                                time = 180;
                                handler.removeMessages(0);
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            }else {
                                // A non-200 answer shows the server message and starts no
                                // countdown, so time stays 180 and a resend is still possible.
                                showToast(obj.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Clearing the flag on a network error lets the user retry from the countdown
                // label.
                codePending = false;
            }
        }, context, true));
    }

    /**
     * Sends phone, code and new password in one request. The activity closes only on status 200;
     * otherwise the server's message is shown and the user is back on step 2, so the code can be
     * typed again.
     */
    private void setPsw() {
        // The phone is read from the step 1 field, which keeps its text while hidden.
        Map<String, String> params = new HashMap<>();
        params.put("phone",et_mobile.getText().toString());
        params.put("captcha",et_code.getText().toString());
        params.put("password",et_new_psw.getText().toString());
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST,
                Interfaces.SET_NEW_PSW,
                BaseBean.class,
                params,
                new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean obj) {
                        if (obj != null) {
                            if (obj.getStatus()==200) {
                                showLongToast("设置成功！");
                                finish();
                            }else {
                                showToast(obj.getMsg());
                                tv_login_title.setText("输入验证码");
                                // Putting step back to 2 means the next button press checks the
                                // code length again before returning to the password screen.
                                step = 2;
                                ll_new_psw.setVisibility(View.GONE);
                                ll_code.setVisibility(View.VISIBLE);
                                bt_set.setText("确认");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, context, true));
    }

}
