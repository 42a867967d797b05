/*
 * Displays advance-payment records from HadApplyRecordBean.List in the item_apply layout, each as
 * a completed payout with its time and a negative amount. Whatever is the same for every row is
 * set once when a holder is created: the status text, the green amount colour and the hidden
 * delete and refusal views. Binding fills only the per-record fields.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.HadApplyRecordBean;

import java.util.ArrayList;
import java.util.List;

public class HadApplyListAdapter extends RecyclerView.Adapter {

    private List<HadApplyRecordBean.List> listBeans = new ArrayList<>();
    private Context context;

    public HadApplyListAdapter(Context context) {
        this.context = context;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<HadApplyRecordBean.List> listBeans) {
        // Unlike the sibling adapters, this keeps the given list object itself instead of copying
        // into its own, so a later cleanData empties that same list held by the caller.
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            HadApplyRecordBean.List listBean = listBeans.get(position);
            if (listBean != null) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.tv_refused.setVisibility(View.GONE);
                viewHolder.tv_time.setText(listBean.getAdvance_time());

                viewHolder.ll_delete.setVisibility(View.GONE);
                // The amount is shown as a deduction, so a price of 300 displays as -300.
                viewHolder.tv_apply_money.setText("-" + listBean.getDriver_advance_task_price());
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_status, tv_time, tv_apply_money, tv_refused;
        private LinearLayout ll_delete;

        public ItemViewHolder(View view) {
            super(view);
            tv_status = view.findViewById(R.id.tv_status);
            tv_time = view.findViewById(R.id.tv_time);
            tv_apply_money = view.findViewById(R.id.tv_apply_money);
            tv_refused = view.findViewById(R.id.tv_refused);
            ll_delete = view.findViewById(R.id.ll_delete);

            ll_delete.setVisibility(View.GONE);
            tv_refused.setVisibility(View.GONE);

            // Status is fixed to 打款完成 (payment completed) for every record, so it needs no per-row
            // binding.
            tv_status.setText("打款完成");
            tv_apply_money.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));

        }

    }
}
