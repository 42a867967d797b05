/*
 * Builds the account page of the app: the user's profile and authentication state, balances,
 * income totals with a hide toggle, task and message badges, and entry points to many other
 * screens, plus logout. When the page becomes visible, getDutyCounts, getMsgCounts and getUserInfo
 * each queue a GET request, and their listeners write the results into the views once they arrive.
 * onResume repeats only the two count requests. Fields carry state between callbacks: cached
 * income strings feed the hide toggle and the income screen, hadNewMeet feeds the meeting screen,
 * and showAuthDialog links setShow to showAuthDialog(). SharedPreferences keep the hide toggle and
 * the last day each daily reminder was shown.
 */
package com.peltatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.AddTicketImageActivity;
import com.peltatra.activity.ApplyMoneyActivity;
import com.peltatra.activity.AuthActivity;
import com.peltatra.activity.CarRepairActivity;
import com.peltatra.activity.CardRemindActivity;
import com.peltatra.activity.FontSizeSetActivity;
import com.peltatra.activity.JybLoginActivity;
import com.peltatra.activity.LinkActivity;
import com.peltatra.activity.MyDutyActivity;
import com.peltatra.activity.MyIncomeActivity;
import com.peltatra.activity.MyMessageActivity;
import com.peltatra.activity.OilActivity;
import com.peltatra.activity.OtherActivity;
import com.peltatra.activity.SafeMeetActivity;
import com.peltatra.activity.TalkActivity;
import com.peltatra.activity.UserBaseInfoActivity;
import com.peltatra.activity.WagesActivity;
import com.peltatra.base.BaseApplication;
import com.peltatra.bean.DutyCountsBean;
import com.peltatra.bean.MsgCountBean;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.bean.UserBean;
import com.peltatra.location.LocationUtils;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.IMCenter;

import java.util.Calendar;

/**
 * A single click listener serves every clickable view on the page; onClick chooses the action by
 * view id, so each view registered in onViewCreated needs a matching case there.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_remind;
    private LinearLayout ll_set;
    //注销账号
    private LinearLayout ll_log_off;
    //加油电子发票
    private LinearLayout ll_oil;
    private LinearLayout ll_my_duty;
    private LinearLayout ll_duty_1;
    private LinearLayout ll_duty_2;
    private LinearLayout ll_duty_3;
    private LinearLayout ll_duty_4;

    private LinearLayout ll_link_services;
    //添加票盒
    private LinearLayout ll_add_box;
    //维修保养
    private LinearLayout ll_repair;
    private LinearLayout ll_msg;
    //我要发声
    private LinearLayout ll_voice;
    private LinearLayout ll_safe;
    private LinearLayout ll_help;
    private LinearLayout ll_jyb;

    /**
     * These badge views are filled by the count requests. Each is shown only when its count is
     * above zero.
     */
    private TextView tv_msg_counts;
    private TextView tv_meet_remind;
    private TextView tv_apply_counts;
    private TextView tv_duty_counts1;
    private TextView tv_duty_counts2;
    private TextView tv_duty_counts3;

    private LinearLayout fl_user;
    private TextView tv_name;
    private TextView tv_group_name;
    private TextView tv_user_money;
    private TextView tv_user_can_money;
    private TextView tv_auth;
    private TextView tv_applying_money;
    private TextView tv_apply_money;
    private ImageView iv_head;

    /**
     * card_layout opens the income detail screen with the cached totals, and card_exit opens the
     * logout confirmation.
     */
    private CardView card_layout;
    private CardView card_exit;

    private TextView tv_today_money;
    private TextView tv_month_money;
    private TextView tv_all_money;

    private ImageView iv_show;

    /**
     * Last income strings from getDutyCounts. They start empty, so opening the income screen or
     * unhiding before the first response shows blank values. setShowMoney reads them back when
     * unmasking, so the masked text never overwrites them.
     */
    private String todayMoney = "";
    private String mouthMoney = "";
    private String allMoney = "";
    private LinearLayout ll_wages;
    private TextView tv_version;
    /**
     * Recomputed by setShow on every user-info response and read only by showAuthDialog(). It
     * starts false, so no auth reminder can appear before the first response.
     */
    private boolean showAuthDialog;
    /**
     * Set by getMsgCounts when the meeting count is above zero and forwarded to SafeMeetActivity.
     * It stays false until the first count response.
     */
    private boolean hadNewMeet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    /**
     * This runs each time a pager makes the page visible. The three requests run asynchronously,
     * so showAuthDialog() below acts on the flag from an earlier response.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getDutyCounts();
            getMsgCounts();
            getUserInfo();
            showAuthDialog();
        }
    }

    /**
     * Only the counts are refreshed on resume. Profile and balances are reloaded only through
     * setUserVisibleHint, so returning from another screen leaves them as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDutyCounts();
        getMsgCounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view is looked up before any listener is set, and the response callbacks depend on
        // these fields being filled. Note that tv_msg_counts is bound to the id tv_msg_uread.
        ll_log_off = view.findViewById(R.id.ll_log_off);
        ll_voice = view.findViewById(R.id.ll_voice);
        tv_duty_counts3 = view.findViewById(R.id.tv_duty_counts3);
        ll_jyb = view.findViewById(R.id.ll_jyb);
        tv_meet_remind = view.findViewById(R.id.tv_meet_remind);
        ll_safe = view.findViewById(R.id.ll_safe);
        ll_help = view.findViewById(R.id.ll_help);
        tv_applying_money = view.findViewById(R.id.tv_applying_money);
        tv_user_money = view.findViewById(R.id.tv_user_money);
        tv_user_can_money = view.findViewById(R.id.tv_user_can_money);
        ll_duty_4 = view.findViewById(R.id.ll_duty_4);
        ll_wages = view.findViewById(R.id.ll_wages);
        tv_apply_money = view.findViewById(R.id.tv_apply_money);
        ll_add_box = view.findViewById(R.id.ll_add_box);
        ll_repair = view.findViewById(R.id.ll_repair);
        ll_oil = view.findViewById(R.id.ll_oil);
        ll_set = view.findViewById(R.id.ll_set);
        ll_remind = view.findViewById(R.id.ll_remind);
        iv_show = view.findViewById(R.id.iv_show);
        tv_today_money = view.findViewById(R.id.tv_today_money);
        tv_month_money = view.findViewById(R.id.tv_month_money);
        tv_all_money = view.findViewById(R.id.tv_all_money);
        tv_group_name = view.findViewById(R.id.tv_group_name);
        tv_version = view.findViewById(R.id.tv_version);
        card_layout = view.findViewById(R.id.card_layout);
        card_exit = view.findViewById(R.id.card_exit);
        ll_my_duty = view.findViewById(R.id.ll_my_duty);
        tv_msg_counts = view.findViewById(R.id.tv_msg_uread);
        tv_apply_counts = view.findViewById(R.id.tv_apply_counts);
        tv_duty_counts1 = view.findViewById(R.id.tv_duty_counts1);
        tv_duty_counts2 = view.findViewById(R.id.tv_duty_counts2);

        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_auth = view.findViewById(R.id.tv_auth);

        // The name text and the header container both lead to the profile screen. tv_auth goes
        // through the pass-state check in onClick.
        tv_name.setOnClickListener(this);
        tv_auth.setOnClickListener(this);

        ll_duty_1 = view.findViewById(R.id.ll_duty_1);
        ll_duty_2 = view.findViewById(R.id.ll_duty_2);
        ll_duty_3 = view.findViewById(R.id.ll_duty_3);

        ll_msg = view.findViewById(R.id.ll_msg);
        ll_link_services = view.findViewById(R.id.ll_link_services);

        ll_msg.setOnClickListener(this);
        ll_link_services.setOnClickListener(this);
        ll_duty_1.setOnClickListener(this);
        ll_duty_2.setOnClickListener(this);
        ll_duty_3.setOnClickListener(this);

        fl_user = view.findViewById(R.id.fl_user);
        fl_user.setOnClickListener(this);

        ll_my_duty.setOnClickListener(this);

        card_exit.setOnClickListener(this);
        card_layout.setOnClickListener(this);
        iv_show.setOnClickListener(this);

        ll_remind.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_oil.setOnClickListener(this);
        ll_repair.setOnClickListener(this);
        ll_add_box.setOnClickListener(this);

        tv_apply_money.setOnClickListener(this);
        ll_wages.setOnClickListener(this);
        ll_duty_4.setOnClickListener(this);

        ll_help.setOnClickListener(this);
        ll_safe.setOnClickListener(this);
        ll_jyb.setOnClickListener(this);
        ll_voice.setOnClickListener(this);
        ll_log_off.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The version name is appended after a "V". For example, a version name of 2.1.0 shows
        // "V2.1.0" after the label.
        tv_version.setText("版本号：V" + BaseUtils.getAppVersionName(context));
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case fall out of the switch, so a view registered without a case does
        // nothing when tapped.
        switch (v.getId()) {
            case R.id.tv_apply_money:
                JumpUtils.jumpToClass(context, ApplyMoneyActivity.class);
                break;
            case R.id.ll_wages:
                JumpUtils.jumpToClass(context, WagesActivity.class);
                break;
            case R.id.ll_add_box:
                JumpUtils.jumpToClass(context, AddTicketImageActivity.class);
                break;
            case R.id.ll_oil:
                JumpUtils.jumpToClass(context, OilActivity.class);
                break;
            case R.id.card_exit:
                exitDialog();
                break;
            case R.id.ll_link_services:
                JumpUtils.jumpToClass(context, LinkActivity.class);
                break;
            case R.id.ll_set:
                JumpUtils.jumpToClass(context, FontSizeSetActivity.class);
                break;
            // Each of the four task shortcuts opens the same screen with a "tab" extra from 3 down
            // to 0, matching ll_duty_4 to ll_duty_1. ll_my_duty opens it with no extra, so that
            // screen's own default tab applies.
            case R.id.ll_duty_4:
                context.startActivity(new Intent(context, MyDutyActivity.class).putExtra("tab", 3));
                break;
            case R.id.ll_duty_3:
                context.startActivity(new Intent(context, MyDutyActivity.class).putExtra("tab", 2));
                break;
            case R.id.ll_duty_2:
                context.startActivity(new Intent(context, MyDutyActivity.class).putExtra("tab", 1));
                break;
            case R.id.ll_duty_1:
                context.startActivity(new Intent(context, MyDutyActivity.class).putExtra("tab", 0));
                break;
            // Both ids fall through to the same jump, so tapping the header or the name opens the
            // profile screen.
            case R.id.fl_user:
            case R.id.tv_name:
                JumpUtils.jumpToClass(context, UserBaseInfoActivity.class);
                break;
            case R.id.tv_auth:
                // State 20 is the one setShow labels as under review. In that state the tap only
                // shows a toast and returns without sending the auth request; every other state
                // fetches the auth data first.
                if (UserUtils.getUserInfo().getPass_state() == 20) {
                    showLongToast("正在审核中,暂时不支持修改！");
                    return;
                }
                getAuthData();
                break;

            case R.id.ll_my_duty:
                JumpUtils.jumpToClass(context, MyDutyActivity.class);
                break;

            case R.id.ll_msg:
                JumpUtils.jumpToClass(context, MyMessageActivity.class);
                break;

            case R.id.iv_show:
                setShowMoney();
                break;

            case R.id.ll_repair:
                JumpUtils.jumpToClass(context, CarRepairActivity.class);
                break;

            case R.id.card_layout:
                // The extras are whatever getDutyCounts last cached. If no response has arrived
                // yet, all three are empty strings.
                startActivity(new Intent(context, MyIncomeActivity.class)
                        .putExtra("today_money", todayMoney).putExtra("month_money", mouthMoney)
                        .putExtra("all_money", allMoney));
                break;

            case R.id.ll_remind:
                JumpUtils.jumpToClass(context, CardRemindActivity.class);
                break;

            case R.id.ll_help:
                jumpToWeixin();
                break;

            case R.id.ll_safe:
                // The flag tells the meeting screen whether unconfirmed meetings existed at the
                // last count response.
                startActivity(new Intent(context, SafeMeetActivity.class)
                        .putExtra("hadNewMeet", hadNewMeet));
                break;

            case R.id.ll_jyb:
                JumpUtils.jumpToClass(context, JybLoginActivity.class);
                break;

            case R.id.ll_voice:
                JumpUtils.jumpToClass(context, TalkActivity.class);
                break;

            case R.id.ll_log_off:
                JumpUtils.jumpToClass(context, OtherActivity.class);
                break;
        }
    }

    //跳转微信
    private void jumpToWeixin() {
        try {
            // The SDK object is created on every tap. The installed client's supported API level
            // is compared with a fixed minimum. Below it, no request is sent and the upgrade toast
            // is shown; any exception thrown by the SDK calls leads to the same toast.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (api.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WECOM_CORP_ID"; // 企业ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                api.sendReq(req);  //向微信发送请求
            } else {
                showToast("抱歉，微信版本可能过低，暂时不能连接客服，请升级微信！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("抱歉，微信版本可能过低，暂时不能连接客服，请升级微信！");
        }
    }

    /**
     * The "showMoney" preference defaults to true, meaning the amounts are visible. A tap while
     * true masks all three with "****", switches the icon to iv_open and stores false. A tap while
     * false restores the cached strings, switches the icon to iv_hide and stores true. The stored
     * value survives restarts and is honoured by getDutyCounts.
     */
    private void setShowMoney() {//===真： 正在显示，===假： 已经隐藏
        if ((boolean) SharedPreferencesUtils.get("showMoney", true)) {
            tv_today_money.setText("****");
            tv_month_money.setText("****");
            tv_all_money.setText("****");
            iv_show.setImageResource(R.drawable.iv_open);
            SharedPreferencesUtils.set("showMoney", false);
        } else {
            tv_today_money.setText(todayMoney);
            tv_month_money.setText(mouthMoney);
            tv_all_money.setText(allMoney);
            iv_show.setImageResource(R.drawable.iv_hide);
            SharedPreferencesUtils.set("showMoney", true);
        }
    }

    //获取认证信息
    private void getAuthData() {
        // AuthActivity is started only when the response and its data are non-null and the status
        // is 200. Any other response, or a network error in the empty error listener, leaves the
        // user on this page with no feedback.
        GsonRequest gsonRequest = new GsonRequest<UserAuthInfoBean>(
                Request.Method.GET, Interfaces.GET_USER_AUTH_DATA, UserAuthInfoBean.class,
                null, new Response.Listener<UserAuthInfoBean>() {
            @Override
            public void onResponse(UserAuthInfoBean response) {
                if (response != null && response.getData() != null) {
                    if (response.getStatus() == 200) {
                        startActivity(new Intent(context, AuthActivity.class)
                                .putExtra("data", response.getData()));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);
        // queue is the request queue inherited from the base class, and all four requests on this
        // page go through it.
        queue.add(gsonRequest);
    }

    /**
     * 退出登录提示框
     */
    private void exitDialog() {
        // The confirmation uses the shared remind layout. Only the description text is changed
        // here; the left button dismisses and the right button logs out.
        View view = View.inflate(context, R.layout.dialog_remind, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();

        ((TextView) view.findViewById(R.id.tv_des)).setText("确定退出系统？");
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout order is: clear the stored user, open the login screen, finish the
                // host activity, then close the dialog. The location client is stopped only if one
                // was created, and the IM connection is dropped last.
                UserUtils.exit();
                JumpUtils.jumpToLogin(context);
                getActivity().finish();
                dialog.dismiss();
                // The location client is a static field that may never have been created, hence
                // the null check before stopping it.
                if (LocationUtils.mLocationClient != null) {
                    LocationUtils.mLocationClient.stop();
                }
                IMCenter.getInstance().disconnect();
            }
        });
    }

    //证件上传提示
    private void remindDialog() {
        View view = View.inflate(context, R.layout.dialog_remind, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();
        // Touching outside does not close this dialog, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.tv_des)).setText("部分证件需要更新，否则会影响任务，请确认更新");
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToClass(context, CardRemindActivity.class);
                dialog.dismiss();
            }
        });
    }

    //用户信息显示
    public void setShow() {
        // This method is public and can run before the views exist. It returns early when not
        // logged in, when no user is stored, or while iv_head is still null because onViewCreated
        // has not run.
        if (!UserUtils.isLogin()) {
            return;
        }
        UserBean.Data user = UserUtils.getUserInfo();
        if (user == null || iv_head == null) {
            return;
        }

        // BaseApplication's context is used for the image load rather than the fragment's context.
        ImageUtils.loadCircleImage(BaseApplication.getContext(), user.getAvatar(), iv_head);

        // The car number is added in parentheses after the real name. For example, a name N with
        // car number A123 shows "N(A123)". A null or empty car number adds the not-bound suffix
        // instead, because TextUtils.isEmpty treats both cases the same.
        tv_name.setText(user.getReal_name() + (TextUtils.isEmpty(user.getCar_number()) ? "(未绑定车辆)" : "(" + user.getCar_number() + ")"));

        tv_group_name.setText(user.getGroup_name());

        // Each amount is shown with exactly two decimals in the default locale. For example, 3.5
        // shows as 3.50 and 12 shows as 12.00.
        tv_user_money.setText(String.format("%.2f", Float.valueOf(user.getAccount_balance())));
        tv_user_can_money.setText(String.format("%.2f", Float.valueOf(user.getCan_advance_amount())));
        tv_applying_money.setText(String.format("%.2f", Float.valueOf(user.getApplying_amount())));

        String auth = "";
        int state = user.getPass_state();
        // The flag is reset before the branch, so a change to state 20 or 30 turns the reminder
        // off. States 10 and any value other than 10, 20 or 30 set it to true, and each state also
        // gets its own label.
        showAuthDialog = false;
        if (state == 10) {
            auth = "去认证";
            showAuthDialog = true;
        } else if (state == 20) {
            auth = "认证审核中";
        } else if (state == 30) {
            auth = "认证通过";
        } else {
            auth = "认证失败，点击重新认证";
            showAuthDialog = true;
        }
        tv_auth.setText("我的信息：" + auth);
    }

    /**
     * Runs right after getUserInfo() is queued, so the flag still reflects the last completed
     * setShow(), not the request just sent. setShow() recomputes it each time, so the dialog is
     * eligible only while the last seen state is pending or failed.
     */
    private void showAuthDialog() {
        if (!showAuthDialog) {
            return;
        }
        // The reminder is limited to once per day-of-month value, using the key "authDay". The
        // default of 0 never equals a real day (1 to 31), so the first check always passes. The
        // day is stored before the dialog is shown. For example, if 7 is stored and today is the
        // 8th, then 8 is saved and the dialog appears; a second call on the 8th returns.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int day1 = (int) SharedPreferencesUtils.get("authDay", 0);
        if (day1 != day) {
            SharedPreferencesUtils.set("authDay", day);
        } else {
            return;
        }
        // The right button is overridden to call getAuthData, so confirming opens the auth screen
        // only after that request succeeds.
        RemindDialog dialog = new RemindDialog(context) {
            @Override
            public void rightClick() {
                getAuthData();
            }
        };
        dialog.setDes("前往认证信息，否则会影响您接单!");
        dialog.show();
    }

    //订单数量
    private void getDutyCounts() {
        GsonRequest request = new GsonRequest<DutyCountsBean>(
                Request.Method.GET, Interfaces.GET_DUTY_COUNTS, DutyCountsBean.class,
                null, new Response.Listener<DutyCountsBean>() {
            @Override
            public void onResponse(DutyCountsBean response) {
                // The income strings are cached whether the amounts are masked or not. The display
                // follows the stored toggle, so a hidden state stays hidden across refreshes while
                // the unmasked values are still ready for setShowMoney.
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    todayMoney = response.getData().getToday_income();
                    mouthMoney = response.getData().getMonth_income();
                    allMoney = response.getData().getTotal_income();
                    boolean show = (boolean) SharedPreferencesUtils.get("showMoney", true);
                    if (!show) {//正在隐藏的 继续隐藏
                        tv_today_money.setText("****");
                        tv_month_money.setText("****");
                        tv_all_money.setText("****");
                        iv_show.setImageResource(R.drawable.iv_open);
                    } else {
                        tv_today_money.setText(todayMoney);
                        tv_month_money.setText(mouthMoney);
                        tv_all_money.setText(allMoney);
                        iv_show.setImageResource(R.drawable.iv_hide);
                    }
                    //待接单
                    int duty1 = response.getData().getTo_be_claimed();
                    // Each badge is visible only for a count above zero. Its text is set in every
                    // case, so a hidden badge still holds "0".
                    if (duty1 > 0) {
                        tv_duty_counts1.setVisibility(View.VISIBLE);
                    } else {
                        tv_duty_counts1.setVisibility(View.GONE);
                    }
                    tv_duty_counts1.setText(String.valueOf(duty1));

                    //进行中
                    int duty2 = response.getData().getUnder_way();
                    if (duty2 > 0) {
                        tv_duty_counts2.setVisibility(View.VISIBLE);
                    } else {
                        tv_duty_counts2.setVisibility(View.GONE);
                    }
                    tv_duty_counts2.setText(String.valueOf(duty2));

                    //待审核
                    int duty3 = response.getData().getUn_reviewed();
                    if (duty3 > 0) {
                        tv_duty_counts3.setVisibility(View.VISIBLE);
                    } else {
                        tv_duty_counts3.setVisibility(View.GONE);
                    }
                    tv_duty_counts3.setText(String.valueOf(duty3));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);
        queue.add(request);
    }

    //是否有新消息
    private void getMsgCounts() {
        GsonRequest gsonRequest = new GsonRequest<MsgCountBean>(
                Request.Method.GET, Interfaces.GET_MSG_COUNTS, MsgCountBean.class,
                null, new Response.Listener<MsgCountBean>() {
            @Override
            public void onResponse(MsgCountBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {

                    // This count feeds both the meeting reminder text and the hadNewMeet flag
                    // passed on by onClick.
                    int safe = response.getData().getMeeting_count();
                    hadNewMeet = safe > 0;
                    if (safe > 0) {
                        tv_meet_remind.setVisibility(View.VISIBLE);
                        tv_meet_remind.setText("存在" + safe + "条安全会议确认");
                    } else {
                        tv_meet_remind.setVisibility(View.GONE);
                    }

                    int msg = response.getData().getMsg_count();
                    if (msg > 0) {
                        tv_msg_counts.setVisibility(View.VISIBLE);
                    } else {
                        tv_msg_counts.setVisibility(View.GONE);
                    }
                    tv_msg_counts.setText("存在" + msg + "条消息未阅读");
                    // The latest unread count is saved under "MessageCounts" on every successful
                    // response, including when it is zero.
                    SharedPreferencesUtils.set("MessageCounts", msg);

                    int zhengjian = response.getData().getApply_count();
                    if (zhengjian > 0) {
                        // showRemindDialog is called on every response with a positive count. Its
                        // own day check ensures the dialog appears at most once per day-of-month
                        // value.
                        showRemindDialog();
                        tv_apply_counts.setVisibility(View.VISIBLE);
                    } else {
                        tv_apply_counts.setVisibility(View.GONE);
                    }
                    tv_apply_counts.setText("存在" + zhengjian + "条证件需要更新");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);
        queue.add(gsonRequest);
    }

    /**
     * This reminder uses the key "day", separate from "authDay", so the document reminder and the
     * auth reminder are limited independently. Unlike showAuthDialog, this one saves the day after
     * showing the dialog.
     */
    private void showRemindDialog() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int day1 = (int) SharedPreferencesUtils.get("day", 0);
        if (day1 != day) {
            remindDialog();//证件上传提示
            SharedPreferencesUtils.set("day", day);
        }
    }

    //用户信息
    private void getUserInfo() {
        // On success the user data is stored through UserUtils first, and setShow then reads it
        // back from there. A failed request is ignored, and the page keeps its previous profile
        // values.
        GsonRequest gsonRequest = new GsonRequest<UserBean>(
                Request.Method.GET, Interfaces.USERINFO, UserBean.class,
                null, new Response.Listener<UserBean>() {
            @Override
            public void onResponse(UserBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    UserUtils.setUserInfo(response.getData());
                    setShow();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false);
        queue.add(gsonRequest);
    }
}
