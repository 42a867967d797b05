/*
 * Home screen of work tiles in which each tile, the car row, the sign-in label, the notice strip
 * and the message icon opens a different activity. It shows the logged-in user's car number or an
 * unbound prompt, a numbered notice ticker loaded once from the server, and a new-message flag
 * read from a stored count. The car label and flag are refreshed in onResume and again when the
 * fragment becomes visible to the user, so they follow changes made in other screens.
 */
package com.peltatra.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.activity.AddTicketImageActivity;
import com.peltatra.activity.CarCheckListActivity;
import com.peltatra.activity.CarRepairCareHomeActivity;
import com.peltatra.activity.CarListActivity;
import com.peltatra.activity.JybLoginActivity;
import com.peltatra.activity.MyDutyActivity;
import com.peltatra.activity.MyMessageActivity;
import com.peltatra.activity.NoticeActivity;
import com.peltatra.activity.OilActivity;
import com.peltatra.activity.SafeEducationListActivity;
import com.peltatra.activity.SafeMeetActivity;
import com.peltatra.activity.SignInActivity;
import com.peltatra.bean.NoticeBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseFragment;
import com.velrerio.utils.BaseUtils;

public class WorkFragment extends BaseFragment implements View.OnClickListener {

    /**
     * tv_news and tv_car_set get text only from a successful notice reply; tv_car and
     * tv_car_change are set in getCar and onResume.
     */
    private TextView tv_car, tv_car_change, tv_sign_in, tv_news, tv_car_set;
    private ImageView iv_new_flag;
    private FrameLayout fl_work_1, fl_work_2, fl_work_3, fl_work_4, fl_work_5, fl_work_6, fl_work_7, fl_work_8, fl_msg;
    /**
     * Car number of the current user, re-read from UserUtils on each refresh; empty means no car
     * is bound.
     */
    private String carName;
    private LinearLayout ll_change_car, ll_news;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the views exist, while tv_car is still null; the check skips
        // the refresh then, and onActivityCreated covers the first display.
        if (isVisibleToUser && tv_car != null) {
            getCar();
            setMsgCounts();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_sign_in = view.findViewById(R.id.tv_sign_in);
        iv_new_flag = view.findViewById(R.id.iv_new_flag);
        tv_car_change = view.findViewById(R.id.tv_car_change);
        tv_car = view.findViewById(R.id.tv_car);
        ll_news = view.findViewById(R.id.ll_news);
        ll_news.setOnClickListener(this);
        ll_change_car = view.findViewById(R.id.ll_change_car);
        ll_change_car.setOnClickListener(this);
        tv_news = view.findViewById(R.id.tv_news);
        tv_car_set = view.findViewById(R.id.tv_car_set);
        fl_work_1 = view.findViewById(R.id.fl_work_1);
        fl_work_1.setOnClickListener(this);
        fl_work_2 = view.findViewById(R.id.fl_work_2);
        fl_work_2.setOnClickListener(this);
        fl_work_3 = view.findViewById(R.id.fl_work_3);
        fl_work_3.setOnClickListener(this);
        fl_work_4 = view.findViewById(R.id.fl_work_4);
        fl_work_4.setOnClickListener(this);
        fl_work_5 = view.findViewById(R.id.fl_work_5);
        fl_work_5.setOnClickListener(this);
        fl_work_6 = view.findViewById(R.id.fl_work_6);
        fl_work_6.setOnClickListener(this);
        fl_work_7 = view.findViewById(R.id.fl_work_7);
        fl_work_7.setOnClickListener(this);
        fl_work_8 = view.findViewById(R.id.fl_work_8);
        fl_work_8.setOnClickListener(this);
        fl_msg = view.findViewById(R.id.fl_msg);
        fl_msg.setOnClickListener(this);
        tv_sign_in.setOnClickListener(this);
        // On narrow screens every tile becomes a square a third of the screen width; for example,
        // a width of 270 gives 90 by 90. One LayoutParams object is shared by all eight tiles, and
        // wider screens keep the layout's sizes.
        int w = BaseUtils.getScreenWidth(context);
        if (w < 300){
            FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(w/3,w/3);
            fl_work_1.setLayoutParams(p);
            fl_work_2.setLayoutParams(p);
            fl_work_3.setLayoutParams(p);
            fl_work_4.setLayoutParams(p);
            fl_work_5.setLayoutParams(p);
            fl_work_6.setLayoutParams(p);
            fl_work_7.setLayoutParams(p);
            fl_work_8.setLayoutParams(p);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Notices are loaded only here, while getCar also runs in onResume and on visibility
        // changes.
        getNotice();
        getCar();
    }

    // 获取车辆
    private void getCar() {
        // With no user info the labels keep whatever the layout or an earlier call set.
        if (UserUtils.getUserInfo() != null) {

            carName = UserUtils.getUserInfo().getCar_number();
            // A null or empty car number both count as unbound, through TextUtils.isEmpty.
            if (TextUtils.isEmpty(carName)) {
                tv_car_change.setText("点击绑定车辆");
                tv_car.setText("未绑定车辆");
            } else {
                tv_car_change.setText("更换");
                tv_car.setText(carName);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_work_1: // 我的排班
                JumpUtils.jumpToClass(context, MyDutyActivity.class);
                break;
            case R.id.fl_work_2: // 车辆加油
                JumpUtils.jumpToClass(context, OilActivity.class);
                break;
            case R.id.fl_work_3: // 车辆维修
                JumpUtils.jumpToClass(context, CarRepairCareHomeActivity.class);
                break;
            case R.id.fl_work_4:
                JumpUtils.jumpToClass(context, SafeMeetActivity.class);
                break;
            case R.id.fl_work_5:
                JumpUtils.jumpToClass(context, AddTicketImageActivity.class);
                break;
            case R.id.fl_work_6:
                JumpUtils.jumpToClass(context, JybLoginActivity.class);
                break;
            case R.id.fl_work_7:
                JumpUtils.jumpToClass(context, CarCheckListActivity.class);
                break;
            case R.id.fl_work_8: // 安全培训
                JumpUtils.jumpToClass(context, SafeEducationListActivity.class);
                break;
            case R.id.ll_change_car:
                JumpUtils.jumpToClass(context, CarListActivity.class);
                break;
            case R.id.tv_sign_in:
                JumpUtils.jumpToClass(context, SignInActivity.class);
                break;
            case R.id.ll_news:
                JumpUtils.jumpToClass(context, NoticeActivity.class);
                break;
            case R.id.fl_msg:
                JumpUtils.jumpToClass(context, MyMessageActivity.class);
                break;
        }
    }

    private void getNotice() {
        queue.add(new GsonRequest<NoticeBean>(Request.Method.GET, Interfaces.GET_NOTICE, NoticeBean.class,
                null,
                new Response.Listener<NoticeBean>() {
                    @Override
                    public void onResponse(NoticeBean response) {
                        if (response != null && response.getData() != null && response.getStatus() == 200) {
                            // Notices are numbered from 1 and each ends with ";", so two notices
                            // produce "1:first;2:second;".
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < response.getData().size(); i++) {
                                sb.append((i + 1) + ":").append(response.getData().get(i).getContent()).append(";");
                            }
                            tv_news.setText(sb);
                            // Selected state is what lets a TextView with marquee ellipsizing
                            // scroll, so both lines scroll if the layout enables marquee.
                            tv_news.setSelected(true);
                            tv_car_set.setText("维修保养审车");
                            tv_car_set.setSelected(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, context, false));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Repeats getCar's label logic, then updates the message flag; the flag is skipped when
        // there is no user info, unlike in setUserVisibleHint, which always calls setMsgCounts.
        if (UserUtils.getUserInfo() != null) {
            carName = UserUtils.getUserInfo().getCar_number();
            if (TextUtils.isEmpty(carName)) {
                tv_car_change.setText("点击绑定车辆");
                tv_car.setText("未绑定车辆");
            } else {
                tv_car_change.setText("更换");
                tv_car.setText(carName);
            }
            setMsgCounts();
        }

    }

    private void setMsgCounts() {
        // The stored value is cast to int, with 0 as the default when nothing is stored, so only a
        // positive count shows the flag.
        int count = (int) SharedPreferencesUtils.get("MessageCounts", 0);
        if (count > 0) {
            iv_new_flag.setVisibility(View.VISIBLE);
        } else {
            iv_new_flag.setVisibility(View.GONE);
        }
    }
}
