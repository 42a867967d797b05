/*
 * Shows completed tasks as cards in a RecyclerView, deriving each card's labels, colours and
 * visible action bars from the task's type, audit status, reject flag and modify flag. setData
 * appends to the held list, so a refresh needs cleanData first. Tapping the card or its edit
 * action opens DutyInfoActivity with the task's child id and reject flag. The delete actions hand
 * the id and child id to the OnDeleteItemListener, and the adapter does not remove the row itself.
 * Click handlers look the item up by adapter position at tap time rather than capturing it at bind
 * time.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.DutyInfoActivity;
import com.peltatra.bean.HomeDutyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成任务列表适配器
 */
public class FinishDutyListAdapter extends RecyclerView.Adapter {
    /**
     * Rows owned by the adapter. setData copies elements in with addAll, so later changes to the
     * caller's list do not reach it.
     */
    private ArrayList<HomeDutyBean.Data> dutyListBeans = new ArrayList<>();
    private Context context;
    private OnDeleteItemListener onDeleteItemListener;

    public FinishDutyListAdapter(Context context, OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
        this.context = context;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces. Calling it twice with 10 items each leaves 20 rows, so a
     * reload must call cleanData first.
     */
    public void setData(List<HomeDutyBean.Data> list) {
        dutyListBeans.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duty_finish_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            HomeDutyBean.Data data = dutyListBeans.get(position);
            if (data != null) {
                // Types 1, 2 and 3 each get their own label. Any other value, including 0, falls
                // through to the last label.
                if (data.getType() == 1) {
                    itemHolder.tv_duty_type.setText("指派任务");
                } else if (data.getType() == 2) {
                    itemHolder.tv_duty_type.setText("抢单任务");
                } else if (data.getType() == 3) {
                    itemHolder.tv_duty_type.setText("自发任务");
                } else {
                    itemHolder.tv_duty_type.setText("补录任务");
                }
                // Audit status 10 highlights the card: the apply tag shows, the arrow swaps
                // drawable, and the stations and box line turn red. Every other status restores
                // the grey styling, which recycled cards need.
                if (data.getAudit_status() == 10) {
                    itemHolder.tv_duty_apply.setVisibility(View.VISIBLE);
                    itemHolder.iv_to.setBackgroundResource(R.drawable.duty_to_apply);
                    itemHolder.tv_duty_start_station.setTextColor(context.getResources().getColor(R.color.red));
                    itemHolder.tv_duty_end_station.setTextColor(context.getResources().getColor(R.color.red));
                    itemHolder.tv_duty_box.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    itemHolder.tv_duty_apply.setVisibility(View.GONE);
                    itemHolder.iv_to.setBackgroundResource(R.drawable.duty_to);
                    itemHolder.tv_duty_start_station.setTextColor(context.getResources().getColor(R.color.themegray));
                    itemHolder.tv_duty_end_station.setTextColor(context.getResources().getColor(R.color.themegray));
                    itemHolder.tv_duty_box.setTextColor(context.getResources().getColor(R.color.themegray));
                }
                // A rejected bill photo shows the reject row with the bean's reason. Otherwise the
                // row is hidden so a recycled card does not keep it.
                if (data.getIs_reject_bill_photo() == 1) {
                    itemHolder.ll_reject.setVisibility(View.VISIBLE);
                    itemHolder.tv_reject_reason.setText(data.getReject_bill_photo_reason());
                } else {
                    itemHolder.ll_reject.setVisibility(View.GONE);
                }
                // With is_modify 1 the status reads pending review and the edit bar shows, and the
                // delete action is visible only for type 3. Any other value hides the edit bar and
                // shows the reviewed status.
                if (data.getIs_modify() == 1) {
                    itemHolder.tv_status.setText("已完成待审核");
                    itemHolder.ll_duty_edit.setVisibility(View.VISIBLE);
                    if (data.getType() == 3) {
                        itemHolder.ll_delete.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.ll_delete.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.ll_duty_edit.setVisibility(View.GONE);
                    itemHolder.tv_status.setText("已完成并审核");
                }
                itemHolder.tv_duty_finish_time.setText(data.getFinish_time() + "完成");
                itemHolder.tv_duty_price.setText(data.getCar_owner_task_price());
                itemHolder.tv_duty_start_station.setText(data.getStart_station_name());
                itemHolder.tv_duty_end_station.setText(data.getEnd_station_name());
                // Box line example: nature "N", container type "40", count 2 and empty_weight 1
                // give "N 40*2" followed by the heavy-box label. An empty_weight of 0 selects the
                // empty-box label instead.
                itemHolder.tv_duty_box.setText(data.getOperational_nature_txt() + " " + data.getContainer_type() + "*" + data.getContainer_num() + (data.getEmpty_weight() == 0 ? "空箱" : "重箱"));
                itemHolder.tv_duty_time.setText("任务时间：" + data.getStart_time() + "至" + data.getEnd_time());
                // A null or empty car number is shown as "--".
                itemHolder.tv_duty_car.setText("作业车辆：" + (TextUtils.isEmpty(data.getCar_number()) ? "--" : data.getCar_number()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    /**
     * Holds the views of one card. It is an inner class so that its click handlers can read the
     * adapter's list, context and listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_duty_car;
        private LinearLayout ll_delete, ll_duty_edit, ll_edit_item, ll_delete_item;
        private TextView tv_reject_reason;
        private LinearLayout ll_reject;
        private ImageView iv_to;
        private TextView tv_duty_apply;
        private LinearLayout ll_card;
        private TextView tv_status;
        private TextView tv_duty_finish_time;
        private TextView tv_duty_price;
        private TextView tv_duty_type;
        private TextView tv_duty_time;
        private TextView tv_duty_box;
        private TextView tv_duty_start_station;
        private TextView tv_duty_end_station;

        public ItemViewHolder(View view) {
            super(view);
            tv_duty_car = view.findViewById(R.id.tv_duty_car);
            ll_delete = view.findViewById(R.id.ll_delete);
            ll_duty_edit = view.findViewById(R.id.ll_duty_edit);
            ll_delete_item = view.findViewById(R.id.ll_delete_item);
            ll_edit_item = view.findViewById(R.id.ll_edit_item);
            tv_reject_reason = view.findViewById(R.id.tv_reject_reason);
            ll_reject = view.findViewById(R.id.ll_reject);
            iv_to = view.findViewById(R.id.iv_to);
            tv_duty_apply = view.findViewById(R.id.tv_duty_apply);
            ll_card = view.findViewById(R.id.ll_card);
            tv_status = view.findViewById(R.id.tv_status);
            tv_duty_finish_time = view.findViewById(R.id.tv_duty_finish_time);
            tv_duty_price = view.findViewById(R.id.tv_duty_price);
            tv_duty_type = view.findViewById(R.id.tv_duty_type);
            tv_duty_time = view.findViewById(R.id.tv_duty_time);
            tv_duty_box = view.findViewById(R.id.tv_duty_box);
            tv_duty_start_station = view.findViewById(R.id.tv_duty_start_station);
            tv_duty_end_station = view.findViewById(R.id.tv_duty_end_station);

            // Taps on the whole card go to this holder's onClick, which opens the detail screen.
            view.setOnClickListener(this);

            // A view keeps only one click listener, so these two registrations are replaced by the
            // anonymous listeners set just below, and only those run.
            ll_delete_item.setOnClickListener(this);
            ll_edit_item.setOnClickListener(this);

            ll_edit_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or before layout.
                    // Returning here avoids calling dutyListBeans.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    context.startActivity(new Intent(context, DutyInfoActivity.class)
                            .putExtra("id", dutyListBeans.get(getAdapterPosition()).getChild_id())
                            .putExtra("isReject", dutyListBeans.get(getAdapterPosition()).getIs_reject_bill_photo() == 1)
                    );
                }
            });

            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only reports the ids. The row stays until the caller reloads the list
                    // through cleanData and setData.
                    onDeleteItemListener.deleteItem(dutyListBeans.get(getAdapterPosition()).getId(), dutyListBeans.get(getAdapterPosition()).getChild_id());
                }
            });

            // Sends the same delete callback as ll_delete, bound to a second view.
            ll_delete_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onDeleteItemListener.deleteItem(dutyListBeans.get(getAdapterPosition()).getId(), dutyListBeans.get(getAdapterPosition()).getChild_id());
                }
            });
        }

        /**
         * Reads the position at tap time, so the intent carries the item currently in this holder
         * even after rows shift.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            context.startActivity(new Intent(context, DutyInfoActivity.class)
                    .putExtra("id", dutyListBeans.get(getAdapterPosition()).getChild_id())
                    .putExtra("isReject", dutyListBeans.get(getAdapterPosition()).getIs_reject_bill_photo() == 1));
        }
    }

    /**
     * id and child_id are passed as they stand in the bean. The detail screen, by contrast, is
     * opened with child_id alone.
     */
    public interface OnDeleteItemListener {
        void deleteItem(String id, String child_id);
    }
}
