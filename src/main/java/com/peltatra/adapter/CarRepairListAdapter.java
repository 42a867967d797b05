/*
 * Lists repair requests as cards, one per item. Each card's texts, delete link and action button
 * depend on the item's status and vehicle kind. Rows come only from setData, which appends, so a
 * reload needs cleanData first. Taps are handled in the view holder: delete and the status-22
 * confirmation go to the listener, phone and address taps call or start navigation, and the other
 * action states open the edit or detail screen with the whole item as the "item" extra.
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
import com.peltatra.activity.CarRepairDetailActivity;
import com.peltatra.activity.CarRepairEditActivity;
import com.peltatra.bean.RepairListBean;
import com.peltatra.utils.NavigationUtil;
import com.velrerio.utils.BaseUtils;

import java.util.ArrayList;

public class CarRepairListAdapter extends RecyclerView.Adapter {
    private ArrayList<RepairListBean.List> dutyListBeans = new ArrayList<>();
    private Context context;
    private int tab;
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void deleteClick(String id);

        void onConfirmClick(RepairListBean.List item);
    }

    public CarRepairListAdapter(Context context, int tab, OnConfirmClickListener onConfirmClickListener) {
        this.context = context;
        this.onConfirmClickListener = onConfirmClickListener;
        this.tab = tab;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces. Paged loading can add page after page, but a full reload must
     * call cleanData first or rows repeat.
     */
    public void setData(ArrayList<RepairListBean.List> list) {
        dutyListBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Position indexes the list directly, since this adapter has no header rows.
            RepairListBean.List item = dutyListBeans.get(position);
            if (item != null) {
                itemHolder.tv_status.setText(item.getStatus_txt());
                itemHolder.tv_company.setText(item.getMaintenance_shop());
                itemHolder.tv_apply_time.setText(item.getApply_time_txt());
                itemHolder.tv_make_time.setText(item.getAppointment_time_txt());
                itemHolder.tv_des.setText(item.getMaintenance_reason());
                itemHolder.tv_mobile.setText(item.getMaintenance_shop_contact_phone());
                itemHolder.tv_address.setText(item.getMaintenance_shop_address());
                // Kind 1 is labelled own vehicle, 2 managed vehicle, and any other value
                // affiliated vehicle.
                if (item.getCar_kind() == 1) {
                    itemHolder.tv_car.setText(item.getCar_number() + "（自有车）");
                } else if (item.getCar_kind() == 2) {
                    itemHolder.tv_car.setText(item.getCar_number() + "（管理车）");
                } else {
                    itemHolder.tv_car.setText(item.getCar_number() + "（挂靠车）");
                }
                // Delete is offered for statuses 10 and 20 with any kind, and for status 21 only
                // when the kind is 3.
                if (item.getStatus() == 10 || item.getStatus() == 20 || (item.getStatus() == 21 && item.getCar_kind() == 3)) {
                    itemHolder.ll_delete.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ll_delete.setVisibility(View.GONE);
                }
                // For refused requests the extra line shows the refusal reason. Every other status
                // shows the dispatch repair requirement.
                if (item.getStatus() == 20) {//被拒绝
                    itemHolder.tv_other_title.setText("拒绝说明");
                    itemHolder.tv_other.setText(item.getDispatch_refuse_reason());
                } else {
                    itemHolder.tv_other_title.setText("维修要求");
                    itemHolder.tv_other.setText(item.getDispatch_maintenance_requirement());
                }

                // Statuses 10, 21 and 40 label the button "view details", 20 "resubmit", and 22
                // "confirm repair", while 30 hides it. Any other status leaves the button as this
                // recycled holder's previous binding set it.
                switch (item.getStatus()) {
                    case 10:
                    case 21:
                    case 40:
                        itemHolder.bt_set.setVisibility(View.VISIBLE);
                        itemHolder.bt_set.setText("查看详情");
                        break;
                    case 20:
                        itemHolder.bt_set.setVisibility(View.VISIBLE);
                        itemHolder.bt_set.setText("重新提交");
                        break;
                    case 22:
                        itemHolder.bt_set.setVisibility(View.VISIBLE);
                        itemHolder.bt_set.setText("确认维修");
                        break;
                    case 30:
                        itemHolder.bt_set.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button bt_set;
        private LinearLayout ll_delete;
        private TextView tv_des, tv_status, tv_car, tv_company, tv_apply_time, tv_make_time, tv_mobile, tv_address, tv_other_title, tv_other, tv_type;

        public ItemViewHolder(View view) {
            super(view);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            tv_type = view.findViewById(R.id.tv_type);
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
            // Only these four views take clicks; onClick tells them apart by view id.
            ll_delete.setOnClickListener(this);
            bt_set.setOnClickListener(this);
            tv_mobile.setOnClickListener(this);
            tv_address.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Guards every branch below, each of which indexes the list by this position. A
            // detached row has no position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (view.getId()) {
                case R.id.ll_delete:
                    onConfirmClickListener.deleteClick(dutyListBeans.get(getAdapterPosition()).getId());
                    break;
                case R.id.tv_mobile:
                    BaseUtils.callPhone(context, dutyListBeans.get(getAdapterPosition()).getMaintenance_shop_contact_phone());
                    break;
                case R.id.tv_address:
                    RepairListBean.List item = dutyListBeans.get(getAdapterPosition());
                    NavigationUtil.go(context, item.getMaintenance_shop_address(), item.getMaintenance_shop_latitude(), item.getMaintenance_shop_longitude());
                    break;
                case R.id.bt_set:
                    // The route follows the status, not the button label. 10, 20 and 21 open the
                    // edit screen, 22 is passed to the listener to confirm, 40 opens the detail
                    // screen, and any other status does nothing.
                    switch (dutyListBeans.get(getAdapterPosition()).getStatus()) {
                        case 10:
                        case 20:
                        case 21:
                            context.startActivity(new Intent(context, CarRepairEditActivity.class).putExtra("item", dutyListBeans.get(getAdapterPosition())));
                            break;
                        case 22:
                            onConfirmClickListener.onConfirmClick(dutyListBeans.get(getAdapterPosition()));
                            break;
                        case 40:
                            context.startActivity(new Intent(context, CarRepairDetailActivity.class).putExtra("item", dutyListBeans.get(getAdapterPosition())));
                            break;
                    }
                    break;
            }
        }
    }
}
