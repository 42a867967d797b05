/*
 * Shows vehicle inspection requests for one tab as cards with the repair shop, its contact person
 * and phone, its address, the apply and appointment times, the vehicle and a remark. The tab
 * number fixed at construction sets the status label, the button text and whether delete shows,
 * and it also picks where the button leads: tab 1 opens the edit screen and other tabs the detail
 * screen, each given the row's bean under the "item" extra. Tapping the phone number dials it, the
 * address starts navigation with the shop's coordinates, and delete passes the request id to the
 * listener. setData appends, so cleanData must come first to replace the list.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.CarExamDetailActivity;
import com.peltatra.activity.CarExamEditActivity;
import com.peltatra.bean.CarExamListBean;
import com.peltatra.bean.RepairListBean;
import com.peltatra.utils.NavigationUtil;
import com.velrerio.utils.BaseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarExamListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by this adapter, and setData copies the caller's elements into it rather than keeping
     * the caller's list.
     */
    private ArrayList<CarExamListBean.List> dutyListBeans = new ArrayList<>();
    private Context context;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Only 1 and 2 are told apart; any other value, such as 3, shows the completed label.
     */
    private int tab;

    public CarExamListAdapter(Context context, int tab, OnConfirmClickListener onConfirmClickListener) {
        this.context = context;
        this.onConfirmClickListener = onConfirmClickListener;
        this.tab = tab;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CarExamListBean.List> list) {
        dutyListBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_exam_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            CarExamListBean.List item = dutyListBeans.get(position);
            if (item != null) {
                // Every branch sets both the button and the delete row, because recycled holders
                // would otherwise keep the previous tab's state.
                if (tab == 1) {
                    h.tv_status.setText("待审车");
                    h.bt_set.setVisibility(View.VISIBLE);
                    h.bt_set.setText("点击修改");
                    h.ll_delete.setVisibility(View.VISIBLE);
                } else if (tab == 2) {
                    h.tv_status.setText("待开单");
                    h.bt_set.setVisibility(View.VISIBLE);
                    h.bt_set.setText("查看详情");
                    h.ll_delete.setVisibility(View.GONE);
                } else {
                    h.tv_status.setText("审车完成");
                    h.bt_set.setVisibility(View.VISIBLE);
                    h.bt_set.setText("查看详情");
                    h.ll_delete.setVisibility(View.GONE);
                }
                h.tv_company.setText(item.getMaintenance_shop());
                h.tv_apply_time.setText(item.getApply_time_txt());
                h.tv_make_time.setText(item.getAppointment_time_txt());
                h.tv_des.setText(item.getMaintenance_shop_contact_person());
                h.tv_mobile.setText(item.getMaintenance_shop_contact_phone());
                h.tv_address.setText(item.getMaintenance_shop_address());
                // car_type 1 labels the number as tractor and 2 as trailer; any other value, such
                // as 0 or 3, is labelled as the whole vehicle.
                if (item.getCar_type() == 1) {
                    h.tv_car.setText(item.getCar_number() + "（车头）");
                } else if (item.getCar_type() == 2) {
                    h.tv_car.setText(item.getCar_number() + "（挂车）");
                } else {
                    h.tv_car.setText(item.getCar_number() + "（整车）");
                }
                // The remark is set even when empty, which clears any text left from the previous
                // binding.
                h.tv_other.setText(item.getApplication_remark());
            }
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_mobile;
        private TextView tv_address;
        private Button bt_set;
        private LinearLayout ll_delete;
        private TextView tv_status;
        private TextView tv_car;
        private TextView tv_company;
        private TextView tv_apply_time;
        private TextView tv_make_time;
        private TextView tv_des;
        private TextView tv_other_title;
        private TextView tv_other;

        public ItemViewHolder(View view) {
            super(view);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            bt_set = view.findViewById(R.id.bt_set);
            ll_delete = view.findViewById(R.id.ll_delete);
            tv_status = view.findViewById(R.id.tv_status);
            tv_car = view.findViewById(R.id.tv_car);
            tv_company = view.findViewById(R.id.tv_company);
            tv_apply_time = view.findViewById(R.id.tv_apply_time);
            tv_make_time = view.findViewById(R.id.tv_make_time);
            tv_des = view.findViewById(R.id.tv_des);
            tv_other_title = view.findViewById(R.id.tv_other_title);
            tv_other = view.findViewById(R.id.tv_other);
            // Only these four views take taps; the card itself does not.
            ll_delete.setOnClickListener(this);
            bt_set.setOnClickListener(this);
            tv_mobile.setOnClickListener(this);
            tv_address.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int i = v.getId();
            if (i == R.id.bt_set) {
                // tab 1 opens the edit page, the other tabs the detail page
                if (tab == 1) {
                    // The cast requires CarExamListBean.List to be Serializable, and if it is not
                    // the tap fails with a ClassCastException.
                    context.startActivity(new Intent(context, CarExamEditActivity.class).putExtra("item", (Serializable) dutyListBeans.get(getBindingAdapterPosition())));
                } else {
                    context.startActivity(new Intent(context, CarExamDetailActivity.class).putExtra("item", (Serializable) dutyListBeans.get(getBindingAdapterPosition())));
                }
            } else if (i == R.id.ll_delete) {
                // Only the id is passed on, so removing the card and reloading the list is left to
                // the listener.
                onConfirmClickListener.deleteClick(dutyListBeans.get(getAdapterPosition()).getId());
            } else if (i == R.id.tv_mobile) {
                BaseUtils.callPhone(context, dutyListBeans.get(getAdapterPosition()).getMaintenance_shop_contact_phone());
            } else if (i == R.id.tv_address) {
                CarExamListBean.List item = dutyListBeans.get(getAdapterPosition());
                // Navigation gets the shop's address together with its latitude and longitude, in
                // that order.
                NavigationUtil.go(context, item.getMaintenance_shop_address(), item.getMaintenance_shop_latitude(), item.getMaintenance_shop_longitude());
            }
        }
    }

    public interface OnConfirmClickListener {
        void deleteClick(String id);

        void onConfirmClick(RepairListBean.List item);
    }
}
