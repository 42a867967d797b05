/*
 * Drives a screen where a driver applies for fuel money for a vehicle, either as a top-up to a
 * bound recharge card or as a refuel at a bound station. Calling onRefuse runs getBaseData, which
 * fetches the vehicle's limits, cards and stations, stores them in oilBaseData and sets the shared
 * amounts oilPrice and suggestPrice. The radio group, the two pickers and the amount dialog then
 * read and change that shared state. The post button checks that a card or station is held and
 * that no request is in flight, and only then does postData send the amount, the limits and the
 * selection.
 */
package com.peltatra.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.OilCardListAdapter;
import com.peltatra.adapter.OilStationListAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.OilBaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.BaseDialog;
import com.velrerio.base.BaseFragment;
import com.velrerio.view.BaseRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that also acts as the single click listener for the amount row, the station or card row
 * and the post button, which onClick tells apart by view id.
 */
public class OilApplyFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_oil_scale;
    private RadioButton rb_2;

    private LinearLayout ll_apply_head;
    private TextView tv_result_remind;
    private TextView tv_remind_title;
    private LinearLayout ll_apply;
    private LinearLayout ll_remind;
    private Button bt_post;
    private LinearLayout ll_oil_remind;
    private TextView tv_oil_station_title;
    private TextView tv_oil_station;
    private TextView tv_suggest_price;
    private TextView tv_tips;
    private TextView tv_apply_price_title;
    private LinearLayout ll_apply_price;
    private TextView tv_apply_price;
    private LinearLayout ll_oil_station;
    private RadioGroup rg_type;
    /**
     * True while the refuel option is active and false for the recharge card option. It picks
     * which list the picker opens, which selection the post check looks at, and whether type is
     * sent as 2 or 1.
     */
    private boolean isOil;
    /**
     * Card the application will use. It starts as an empty instance, built through a throwaway
     * OilBaseBean because Card_no_list is an inner class, so the post check finds no card number
     * until one is picked.
     */
    private OilBaseBean.Card_no_list choseCard = new OilBaseBean().new Card_no_list();
    /**
     * Station the refuel application will use. Like choseCard it starts empty, so the post check
     * finds no fuel_station_id until a station is picked or auto-chosen.
     */
    private OilBaseBean.Fuel_station choseStation = new OilBaseBean().new Fuel_station();
    /**
     * Amount the driver applies for, in yuan. The amount dialog moves it in steps of 100, and it
     * is truncated to an int whenever it is shown or posted.
     */
    private double oilPrice;
    /**
     * Ceiling for oilPrice. After getBaseData it holds the driver maximum capped by top_up_max,
     * and the top-up branches compare it against top_up_min to decide whether posting is possible.
     */
    private double suggestPrice;
    /**
     * Set while an apply request is in flight so a second tap on the post button is ignored. Both
     * the success listener and the error listener clear it.
     */
    private boolean loading;
    /**
     * Last successful base-data payload. It stays null until getBaseData gets a 200 response with
     * data.
     */
    private OilBaseBean.Data oilBaseData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_oil_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_oil_scale = view.findViewById(R.id.tv_oil_scale);
        rb_2 = view.findViewById(R.id.rb_2);

        ll_apply_head = view.findViewById(R.id.ll_apply_head);
        tv_result_remind = view.findViewById(R.id.tv_result_remind);
        tv_remind_title = view.findViewById(R.id.tv_remind_title);
        ll_apply = view.findViewById(R.id.ll_apply);
        ll_remind = view.findViewById(R.id.ll_remind);
        bt_post = view.findViewById(R.id.bt_post);
        ll_oil_remind = view.findViewById(R.id.ll_oil_remind);
        tv_oil_station_title = view.findViewById(R.id.tv_oil_station_title);
        tv_oil_station = view.findViewById(R.id.tv_oil_station);
        tv_suggest_price = view.findViewById(R.id.tv_suggest_price);
        tv_tips = view.findViewById(R.id.tv_tips);
        tv_apply_price_title = view.findViewById(R.id.tv_apply_price_title);
        ll_apply_price = view.findViewById(R.id.ll_apply_price);
        ll_apply_price.setOnClickListener(this);
        tv_apply_price = view.findViewById(R.id.tv_apply_price);
        ll_oil_station = view.findViewById(R.id.ll_oil_station);
        ll_oil_station.setOnClickListener(this);
        rg_type = view.findViewById(R.id.rg_type);
        // Switching the option rebuilds the labels, the post button and the picker text for that
        // mode from oilBaseData, mirroring the branches at the end of getBaseData. Unlike there, a
        // list with zero or several entries leaves the held selection object as it was.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {//充值卡
                    tv_apply_price_title.setTextColor(Color.parseColor("#ff1a1a1a"));
                    // The amount row shows the current oilPrice in whole yuan and becomes
                    // tappable, which opens showPriceDialog through onClick.
                    tv_apply_price.setText((int) oilPrice + "元（点击可修改）");
                    ll_apply_price.setClickable(true);
                    tv_oil_station_title.setText("充值卡选择");
                    isOil = false;
                    tv_remind_title.setText("本次充值最多可申请");
                    // Example: with suggestPrice 200 and top_up_min "300", 200 < 300, so the post
                    // button is greyed and disabled and the amount row shows the minimum instead.
                    // A card top-up then cannot be sent.
                    if (suggestPrice < Double.parseDouble(oilBaseData.getTop_up_min())) {//小于最小充值额度
                        bt_post.setBackgroundResource(R.drawable.gray_cricle);
                        bt_post.setEnabled(false);
                        bt_post.setText("无法申请充值");
                        tv_apply_price.setText("最低充值" + Double.parseDouble(oilBaseData.getTop_up_min()) + "元");
                        ll_apply_price.setEnabled(false);
                    } else {
                        bt_post.setBackgroundResource(R.drawable.theme_corners);
                        bt_post.setEnabled(true);
                        bt_post.setText("去申请");
                    }
                    // With exactly one bound card it is chosen automatically and shown as the
                    // station name followed by the card number in brackets.
                    if (oilBaseData.getCard_no_list().size() == 1) {//只有一张充值卡
                        choseCard = oilBaseData.getCard_no_list().get(0);
                        tv_oil_station.setText(choseCard.getFuel_station() + "(" + choseCard.getCard_no() + ")");

                    } else {//无或多张充值卡
                        tv_oil_station.setText("点击选择充值卡");
                    }
                } else {//加油
                    // Refuel mode: the amount row is greyed and not tappable, because the amount
                    // follows the actual refuel. The post button is re-enabled whatever the top-up
                    // minimum is.
                    tv_apply_price_title.setTextColor(context.getResources().getColor(R.color.gray));
                    tv_apply_price.setText("以实际加油为主,无需填写");
                    ll_apply_price.setClickable(false);
                    tv_oil_station_title.setText("加油站选择");
                    isOil = true;
                    tv_remind_title.setText("本次加油最多可申请");
                    bt_post.setBackgroundResource(R.drawable.theme_corners);
                    bt_post.setEnabled(true);
                    bt_post.setText("申请加油");

                    ll_apply_price.setEnabled(true);
                    // A single bound station is selected automatically; otherwise the row asks the
                    // driver to pick one.
                    if (oilBaseData.getFuel_station().size() == 1) {
                        choseStation = oilBaseData.getFuel_station().get(0);
                        tv_oil_station.setText(choseStation.getFuel_station());
                    } else {
                        tv_oil_station.setText("点击选择加油站");
                    }
                }
            }
        });

        bt_post.setOnClickListener(this);
    }

    /**
     * Loads the screen by calling getBaseData. Calling it again refetches the limits and redraws
     * the form.
     */
    public void onRefuse() {
        getBaseData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_apply_price) {
            showPriceDialog();
        } else if (id == R.id.ll_oil_station) {
            // The picker for the current mode opens only when the matching list is non-empty;
            // otherwise a long toast asks the driver to contact dispatch.
            if (isOil) {//加油
                if (oilBaseData.getFuel_station().size() > 0) {//判断是否有加油站
                    showOilStation();
                } else {
                    showLongToast("该车辆暂无绑定加油站，请联系调度！");
                }
            } else {//充值卡
                if (oilBaseData.getCard_no_list().size() > 0) {//判断是否有加油卡
                    showOilCard();
                } else {
                    showLongToast("该车辆暂无绑定充值卡，请联系调度！");
                }
            }
        } else if (id == R.id.bt_post) {
            // An empty station id or card number means nothing was picked. This happens when the
            // list had zero or several entries, or when getBaseData blanked the selection.
            if (isOil) {//加油
                if (TextUtils.isEmpty(choseStation.getFuel_station_id())) {//无加油站
                    showToast("请选择加油站！");
                    return;
                }
            } else {//充值卡
                if (TextUtils.isEmpty(choseCard.getCard_no())) {//无选择充值卡
                    showToast("请选择充值卡！");
                    return;
                }
            }
            // Checked after the selection check, so a missing choice is still reported while a
            // request is pending.
            if (loading) {//请求中
                return;
            }
            postData();
        }
    }

    private void postData() {
        // Raised before the request is queued and lowered in both listeners below, which makes the
        // guard in onClick effective.
        loading = true;
        Map<String, String> params = new HashMap<>();
        // The amount goes out as a whole number: 1000.0 is sent as "1000" and 1050.7 as "1050".
        params.put("apply_amount", (int) oilPrice + "");
        // The limits received in the base data are sent back unchanged alongside the application.
        params.put("top_up_min", oilBaseData.getTop_up_min());
        params.put("top_up_max", oilBaseData.getTop_up_max());
        params.put("settlement_freight", oilBaseData.getSettlement_freight());
        params.put("fuel_proportion_max", oilBaseData.getFuel_proportion_max());
        // type is "2" for refuel and "1" for a card top-up, following isOil.
        params.put("type", isOil ? "2" : "1");
        params.put("driver_max_recharge_amount", oilBaseData.getDriver_max_recharge_amount());
        params.put("finance_max_recharge_amount", oilBaseData.getFinance_max_recharge_amount());
        // Refuel sends the station's id, name and address with blank card fields; a top-up sends
        // all five fields from the chosen card.
        if (isOil) {//加油
            params.put("car_fuel_card_bind_id", "");
            params.put("fuel_address", choseStation.getAddress());
            params.put("fuel_station_id", choseStation.getFuel_station_id());
            params.put("fuel_station", choseStation.getFuel_station());
            params.put("card_no", "");
        } else {//充值卡
            params.put("car_fuel_card_bind_id", choseCard.getCar_fuel_card_bind_id());
            params.put("fuel_address", choseCard.getAddress());
            params.put("fuel_station_id", choseCard.getFuel_station_id());
            params.put("fuel_station", choseCard.getFuel_station());
            params.put("card_no", choseCard.getCard_no());
        }
        queue.add(new GsonRequest<BaseBean>(Request.Method.POST, Interfaces.OIL_APPLY, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // Cleared first so the post button works again whatever the outcome.
                loading = false;
                if (response != null) {
                    // On status 200 the header and form are hidden and the result panel shows a
                    // success message matching the mode. Any other status shows the server message
                    // as a toast. A null response only clears loading.
                    if (response.getStatus() == 200) {//申请成功
                        if (isOil) {//加油
                            tv_result_remind.setText("申请成功，请到指定加油站加油！");
                        } else {//充值
                            tv_result_remind.setText("申请成功，等待财务充值！");
                        }
                        ll_apply_head.setVisibility(View.GONE);
                        ll_apply.setVisibility(View.GONE);
                        ll_remind.setVisibility(View.VISIBLE);
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only allows posting again; the form stays as it was.
                loading = false;
            }
        }, context, true));
    }

    private void getBaseData() {
        Map<String, String> params = new HashMap<>();
        // The request is keyed by the car id held in the stored user info.
        params.put("car_id", UserUtils.getUserInfo().getCar_id());
        queue.add(new GsonRequest<OilBaseBean>(Request.Method.POST, Interfaces.OIL_BASE, OilBaseBean.class, params, new Response.Listener<OilBaseBean>() {
            @Override
            public void onResponse(OilBaseBean response) {
                if (response != null) {
                    // Both a 200 status and a non-null data object are needed. Anything else hides
                    // the form and shows the server message in a dialog.
                    if (response.getStatus() == 200 && response.getData() != null) {
                        oilBaseData = response.getData();
                        tv_tips.setText(oilBaseData.getTips());
                        //申请金额
                        suggestPrice = Double.parseDouble(oilBaseData.getDriver_max_recharge_amount());
                        // oilPrice starts at the driver maximum sent by the server. parseDouble
                        // throws if that string is not numeric.
                        oilPrice = suggestPrice;
                        // A zero maximum means nothing can be applied for, so the result panel
                        // replaces the form and shows the tips text.
                        if (suggestPrice == 0) {
                            ll_remind.setVisibility(View.VISIBLE);
                            ll_apply.setVisibility(View.GONE);
                            tv_result_remind.setText(oilBaseData.getTips());
                        } else {
                            ll_remind.setVisibility(View.GONE);
                            ll_apply.setVisibility(View.VISIBLE);
                            ll_apply_head.setVisibility(View.VISIBLE);
                        }
                        //不能超过最大充值额度
                        if (suggestPrice > Double.parseDouble(oilBaseData.getTop_up_max())) {
                            // Example: a driver maximum of 1500 with top_up_max 1000 leaves
                            // oilPrice at 1000, while a maximum of 800 stays 800.
                            oilPrice = Double.parseDouble(oilBaseData.getTop_up_max());
                        }
                        tv_suggest_price.setText((int) oilPrice + "");
                        tv_apply_price.setText((int) oilPrice + "元(点击可修改)");
                        if (!TextUtils.isEmpty(oilBaseData.getFuel_ratio_reminder())) {
                            tv_oil_scale.setText(oilBaseData.getFuel_ratio_reminder());//占比提示
                        }

                        //默认充值
                        suggestPrice = oilPrice;
                        // suggestPrice now equals the capped oilPrice, so from here on it is the
                        // ceiling used by showPriceDialog and by the mode branches. Example: a
                        // driver maximum of 200 with top_up_min 300 gives 200 < 300, so a top-up
                        // is blocked.
                        if (suggestPrice < Double.parseDouble(oilBaseData.getTop_up_min())) {//小于最小充值额度
                            bt_post.setBackgroundResource(R.drawable.gray_cricle);
                            bt_post.setEnabled(false);
                            bt_post.setText("无法申请充值");
                            tv_apply_price.setText("最低充值" + Double.parseDouble(oilBaseData.getTop_up_min()) + "元");
                            ll_apply_price.setEnabled(false);
                        }
                        // The radio that is already checked decides the mode, since storing a new
                        // response does not fire onCheckedChanged. Both branches repeat the
                        // listener's setup for their mode.
                        if (rb_2.isChecked()) {//加油

                            tv_apply_price_title.setTextColor(context.getResources().getColor(R.color.gray));
                            tv_apply_price.setText("以实际加油为主,无需填写");
                            ll_apply_price.setClickable(false);
                            tv_oil_station_title.setText("加油站选择");
                            isOil = true;
                            tv_remind_title.setText("本次加油最多可申请");
                            bt_post.setBackgroundResource(R.drawable.theme_corners);
                            bt_post.setEnabled(true);
                            bt_post.setText("申请加油");
                            ll_apply_price.setEnabled(true);
                            if (oilBaseData.getFuel_station().size() == 1) {
                                choseStation = oilBaseData.getFuel_station().get(0);
                                tv_oil_station.setText(choseStation.getFuel_station());
                            } else {
                                // With zero or several stations, the held selection's fields are
                                // blanked so the post check asks for a fresh choice after every
                                // reload.
                                choseStation.setFuel_station("");
                                choseStation.setFuel_station_id("");
                                choseStation.setAddress("");
                                tv_oil_station.setText("点击选择加油站");
                            }
                        } else {//充值卡
                            tv_apply_price_title.setTextColor(Color.parseColor("#ff1a1a1a"));
                            tv_apply_price.setText(suggestPrice + "元（点击可修改）");
                            ll_apply_price.setClickable(true);
                            tv_oil_station_title.setText("充值卡选择");
                            isOil = false;
                            tv_remind_title.setText("本次充值最多可申请");
                            if (suggestPrice < Double.parseDouble(oilBaseData.getTop_up_min())) {//小于最小充值额度
                                bt_post.setBackgroundResource(R.drawable.gray_cricle);
                                bt_post.setEnabled(false);
                                bt_post.setText("无法申请充值");
                                tv_apply_price.setText("最低充值" + Double.parseDouble(oilBaseData.getTop_up_min()) + "元");
                                ll_apply_price.setEnabled(false);
                            } else {
                                bt_post.setBackgroundResource(R.drawable.theme_corners);
                                bt_post.setEnabled(true);
                                bt_post.setText("去申请");
                                ll_apply_price.setEnabled(true);
                            }
                            if (oilBaseData.getCard_no_list().size() == 1) {//只有一张充值卡
                                choseCard = oilBaseData.getCard_no_list().get(0);
                                tv_oil_station.setText(choseCard.getFuel_station() + "(" + choseCard.getCard_no() + ")");

                            } else {//无或多张充值卡
                                // With zero or several cards, the held card's fields are blanked,
                                // so its empty card number makes the post check ask for a pick.
                                choseCard.setAddress("");
                                choseCard.setCar_fuel_card_bind_id("");
                                choseCard.setCard_no("");
                                choseCard.setFuel_station("");
                                choseCard.setFuel_station_id("");
                                tv_oil_station.setText("点击选择充值卡");
                            }
                        }
                    } else {//异常提示
                        // The form is hidden and showOilRemind displays the server's message.
                        ll_remind.setVisibility(View.VISIBLE);
                        ll_apply.setVisibility(View.GONE);
                        showOilRemind(response.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the form is hidden and the result panel keeps whatever text
                // it already had.
                ll_remind.setVisibility(View.VISIBLE);
                ll_apply.setVisibility(View.GONE);
            }
        }, context, false));
    }

    /**
     * 加油异常提示
     */
    private void showOilRemind(String msg) {
        // Builds a modal notice from dialog_remind that shows a fixed heading with the given
        // message below it.
        View view = View.inflate(context, R.layout.dialog_remind, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();
        // Applied after show; a tap outside does not close the dialog, only the two buttons do,
        // and both just dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_des = view.findViewById(R.id.tv_des);
        TextView tv_other = view.findViewById(R.id.tv_other);
        tv_other.setVisibility(View.VISIBLE);
        tv_des.setText("提示！");
        tv_other.setText(msg);
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 油卡选择
     */
    private void showOilCard() {
        // The card and station pickers share the dialog_oil_card layout and differ only in their
        // adapter and the list they show.
        View view = View.inflate(context, R.layout.dialog_oil_card, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();
        BaseRecyclerView list = view.findViewById(R.id.list);
        OilCardListAdapter adapter = new OilCardListAdapter(context, new OilCardListAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // position indexes the same list that is passed to adapter.setData below, so the
                // row tapped is the card stored.
                choseCard = oilBaseData.getCard_no_list().get(position);
                tv_oil_station.setText(choseCard.getFuel_station() + "(" + choseCard.getCard_no() + ")");
                dialog.dismiss();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The full card list is set after the adapter is attached to the list.
        adapter.setData(oilBaseData.getCard_no_list());
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加油站选择
     */
    private void showOilStation() {
        View view = View.inflate(context, R.layout.dialog_oil_card, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();
        BaseRecyclerView list = view.findViewById(R.id.list);
        OilStationListAdapter adapter = new OilStationListAdapter(context, new OilStationListAdapter.OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Same indexing as the card picker: position points into the station list handed
                // to the adapter.
                choseStation = oilBaseData.getFuel_station().get(position);
                tv_oil_station.setText(choseStation.getFuel_station());
                dialog.dismiss();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setData(oilBaseData.getFuel_station());
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 输入申请金额
     */
    private void showPriceDialog() {
        // Lets the driver adjust oilPrice in steps of 100 between top_up_min and suggestPrice. The
        // chosen amount is kept only when the dialog is confirmed.
        View view = View.inflate(context, R.layout.dialog_oil_price, null);
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        ImageView iv_add = view.findViewById(R.id.iv_add);
        ImageView iv_reduce = view.findViewById(R.id.iv_reduce);
        TextView tv_remind = view.findViewById(R.id.tv_remind);
        // The upper bound shown is suggestPrice, the same ceiling the add button stops at.
        tv_remind.setText("申请范围：" + (int) Double.parseDouble(oilBaseData.getTop_up_min()) + "元-" + (int) suggestPrice + "元");
        // Amount at the moment the dialog opens, restored by the cancel listener below.
        final double openPrice = oilPrice;
        tv_price.setText((int) oilPrice + "元");
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs before adding, so adding stops once oilPrice has reached
                // suggestPrice. Example: with a ceiling of 1000, 900 goes to 1000, and the next
                // tap shows the toast.
                if (oilPrice >= suggestPrice) {//不能超过最大充值额度
                    showToast("最多申请金额是" + (int) suggestPrice + "元");
                    return;
                }
                oilPrice += 100;
                tv_price.setText((int) oilPrice + "元");
            }
        });
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minimum is parsed again from the base data on every tap.
                double minCount = Double.parseDouble(oilBaseData.getTop_up_min());
                if (oilPrice <= minCount) {//不能低于最小充值额度
                    showToast("最低申请金额是" + (int) minCount + "元");
                    return;
                }
                if (oilPrice < 100) {//不足100不再减少
                    return;
                }
                // Example with top_up_min 300: 650 goes to 550, and 350 goes to max(250, 300) =
                // 300. At 300 the first check stops further taps.
                oilPrice = Math.max(oilPrice - 100, minCount);
                tv_price.setText((int) oilPrice + "元");
            }
        });
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so the cancel listener restores the opening
                // amount.
                dialog.cancel();
            }
        });
        // Cancelling, by this button, back or a tap outside, puts back the amount it opened with.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                oilPrice = openPrice;
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not run the cancel listener, so the edited oilPrice is kept and
                // shown in the amount row for postData to send.
                dialog.dismiss();
                tv_apply_price.setText((int) oilPrice + "元");
            }
        });
    }
}
