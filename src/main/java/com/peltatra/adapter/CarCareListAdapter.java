/*
 * Shows service records as cards in a RecyclerView, built from CarCareListBean.List items that
 * setData appends. Binding chooses each card's status label, button text and delete visibility
 * from whether status is 0, and picks the suffix after the car number from whether car_type is 1.
 * All clicks go through a single handler on the holder: the phone and address fields call
 * BaseUtils.callPhone and NavigationUtil.go, delete passes the id to OnConfirmClickListener, and
 * the button opens the edit or the detail activity with the record as an extra.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.CarCareDetailActivity;
import com.peltatra.activity.CarCareEditActivity;
import com.peltatra.bean.CarCareListBean;
import com.peltatra.bean.RepairListBean;
import com.peltatra.utils.NavigationUtil;
import com.velrerio.utils.BaseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarCareListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Appended to by setData and emptied by cleanData; every click handler reads it by adapter
     * position.
     */
    private ArrayList<CarCareListBean.List> dutyListBeans = new ArrayList<>();
    private OnConfirmClickListener onConfirmClickListener;
    private int tab;

    public CarCareListAdapter(Context context, int tab, OnConfirmClickListener onConfirmClickListener) {
        this.context = context;
        this.onConfirmClickListener = onConfirmClickListener;
        this.tab = tab;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CarCareListBean.List> beans) {
        dutyListBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_care_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            CarCareListBean.List dutyListBean = dutyListBeans.get(position);
            if (dutyListBean != null) {
                // Status 0 is the only editable state, so the button reads as an edit action and
                // delete is shown; any other status shows a details button and hides delete. Both
                // branches set all three views, so a recycled card never keeps old state.
                if (dutyListBean.getStatus() == 0) {
                    itemHolder.tv_status.setText("待保养");
                    itemHolder.bt_set.setVisibility(View.VISIBLE);
                    itemHolder.bt_set.setText("点击修改");
                    itemHolder.ll_delete.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tv_status.setText("保养完成");
                    itemHolder.bt_set.setVisibility(View.VISIBLE);
                    itemHolder.bt_set.setText("查看详情");
                    itemHolder.ll_delete.setVisibility(View.GONE);
                }
                itemHolder.tv_company.setText(dutyListBean.getMaintenance_shop());
                itemHolder.tv_apply_time.setText(dutyListBean.getApply_time());
                itemHolder.tv_make_time.setText(dutyListBean.getAppointment_time());
                itemHolder.tv_des.setText(dutyListBean.getMaintenance_shop_contact_person());
                itemHolder.tv_mobile.setText(dutyListBean.getMaintenance_shop_contact_phone());
                itemHolder.tv_address.setText(dutyListBean.getMaintenance_shop_address());
                // car_type 1 gets the first suffix and every other value, for example 2, gets the
                // second.
                if (dutyListBean.getCar_type()==1){
                    itemHolder.tv_car.setText(dutyListBean.getCar_number() + "（车头）");
                } else {
                    itemHolder.tv_car.setText(dutyListBean.getCar_number() + "（挂车）");
                }
                itemHolder.tv_miler.setText(dutyListBean.getKilometers());
                itemHolder.tv_other.setText(dutyListBean.getApplication_remark());
            }
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_mobile, tv_address, tv_miler;
        private Button bt_set;
        private LinearLayout ll_delete;
        private TextView tv_status, tv_car, tv_company, tv_apply_time, tv_make_time, tv_des;
        private TextView tv_other_title, tv_other;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_miler = itemView.findViewById(R.id.tv_miler);
            bt_set = itemView.findViewById(R.id.bt_set);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_car = itemView.findViewById(R.id.tv_car);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_apply_time = itemView.findViewById(R.id.tv_apply_time);
            tv_make_time = itemView.findViewById(R.id.tv_make_time);
            tv_des = itemView.findViewById(R.id.tv_des);
            tv_other_title = itemView.findViewById(R.id.tv_other_title);
            tv_other = itemView.findViewById(R.id.tv_other);

            // Only these four views take clicks, and all of them go to onClick below, which tells
            // them apart by view id.
            ll_delete.setOnClickListener(this);
            bt_set.setOnClickListener(this);
            tv_mobile.setOnClickListener(this);
            tv_address.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the holder is unbound or waiting for layout, when the position
            // is NO_POSITION and list access would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.tv_mobile:
                    BaseUtils.callPhone(context, dutyListBeans.get(getAdapterPosition()).getMaintenance_shop_contact_phone());
                    break;
                case R.id.tv_address:
                    // Navigation uses the shop's address together with its latitude and longitude
                    // from the same record.
                    CarCareListBean.List bean = dutyListBeans.get(getAdapterPosition());
                    NavigationUtil.go(context, bean.getMaintenance_shop_address(), bean.getMaintenance_shop_latitude(), bean.getMaintenance_shop_longitude());
                    break;
                case R.id.ll_delete:
                    onConfirmClickListener.deleteClick(dutyListBeans.get(getAdapterPosition()).getId());
                    break;
                case R.id.bt_set:
                    // Uses the same status rule as binding: status 0 opens the edit screen and any
                    // other status opens the detail screen, both with the record under the extra
                    // key item; the cast requires the bean class to implement Serializable.
                    if (dutyListBeans.get(getAdapterPosition()).getStatus() == 0) {
                        context.startActivity(new Intent(context, CarCareEditActivity.class)
                                .putExtra("item", (Serializable) dutyListBeans.get(getAdapterPosition())));
                    } else {
                        context.startActivity(new Intent(context, CarCareDetailActivity.class)
                                .putExtra("item", (Serializable) dutyListBeans.get(getAdapterPosition())));
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the owning screen; deleteClick receives the id of the tapped card.
     */
    public interface OnConfirmClickListener {
        void deleteClick(String id);

        void onConfirmClick(RepairListBean.List bean);
    }
}
