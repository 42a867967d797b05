/*
 * Shows a list of ApplyRecordBean.Item records in a RecyclerView, one item_apply row each. Callers
 * fill it through setData, which appends, and empty it through cleanData. onBindViewHolder maps
 * each record's status code to a label, a time field, and whether the refusal reason and the
 * delete control are shown. Tapping the delete control passes the record's id to the
 * OnItemDeleteListener given at construction, and that listener decides what happens to the row.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.ApplyRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing list, appended to by setData and emptied by cleanData but never replaced, so the
     * positions used in binding and in the delete click index this same list.
     */
    private List<ApplyRecordBean.Item> listBeans = new ArrayList<>();
    private OnItemDeleteListener onItemDeleteListener;

    public ApplyListAdapter(Context context, OnItemDeleteListener onItemDeleteListener) {
        this.context = context;
        this.onItemDeleteListener = onItemDeleteListener;

    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so successive pages accumulate; call cleanData first to reload
     * from scratch, and note that a null list makes addAll throw.
     */
    public void setData(List<ApplyRecordBean.Item> beans) {
        listBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_apply, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ApplyRecordBean.Item listBean = listBeans.get(position);
            if (listBean != null) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Only status 10, 20 and 30 set the row; any other value leaves the status, time,
                // refusal and delete views as a recycled holder last left them.
                int status = listBean.getStatus();
                switch (status) {
                    case 10:
                        itemHolder.tv_status.setText("等待打款");
                        itemHolder.tv_refused.setVisibility(View.GONE);
                        itemHolder.tv_time.setText(listBean.getAdd_time_txt());
                        itemHolder.ll_delete.setVisibility(View.GONE);
                        break;
                    // Status 20 is the only case that shows the refusal text and the delete
                    // control; like 30 it shows the change time, while 10 shows the add time.
                    case 20:
                        itemHolder.tv_status.setText("财务拒绝");
                        itemHolder.tv_refused.setVisibility(View.VISIBLE);
                        itemHolder.tv_refused.setText("拒绝原因：" + listBean.getRefused_reason());
                        itemHolder.tv_time.setText(listBean.getChange_time_txt());
                        itemHolder.ll_delete.setVisibility(View.VISIBLE);
                        break;
                    case 30:
                        itemHolder.tv_status.setText("打款完成");
                        itemHolder.tv_refused.setVisibility(View.GONE);
                        itemHolder.tv_time.setText(listBean.getChange_time_txt());
                        itemHolder.ll_delete.setVisibility(View.GONE);
                        break;
                }
                // The amount always gets a leading minus sign, so an advance amount of 500 shows
                // as -500; its colour is set once per holder, not here.
                itemHolder.tv_apply_money.setText("-" + listBean.getAdvance_amount());
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_status;
        private TextView tv_time;
        private TextView tv_apply_money;
        private TextView tv_refused;
        private LinearLayout ll_delete;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_apply_money = (TextView) itemView.findViewById(R.id.tv_apply_money);
            tv_refused = (TextView) itemView.findViewById(R.id.tv_refused);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);

            // Every row uses the same amount colour, so it is applied once when the holder is
            // created instead of on each bind.
            tv_apply_money.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));

            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a data change the holder can be unbound or waiting for layout, when
                    // getAdapterPosition returns NO_POSITION (-1) and indexing listBeans would
                    // throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onItemDeleteListener.onItemDelete(listBeans.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Implemented by the owning screen; it receives the id of the tapped record, and the adapter
     * does not remove the row itself.
     */
    public interface OnItemDeleteListener {
        public void onItemDelete(String id);
    }
}
