/*
 * Shows a list of other-expense records in a RecyclerView, one row per record with car number,
 * remark, expense name and amount. Records build up through setData, which appends, and leave only
 * through cleanData, so replacing the list takes cleanData followed by setData. onBindViewHolder
 * picks the label suffix and the amount color from the record's type: type 1 gets one suffix and
 * red, and any other value gets the other suffix and green.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.OtherMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class OtherMoneyListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty and belongs to the adapter; setData copies the caller's elements in with
     * addAll, so later changes to the caller's list do not appear here.
     */
    private List<OtherMoneyBean.Other_expenses_list> listBeans = new ArrayList<>();

    public OtherMoneyListAdapter(Context context) {
        this.context = context;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<OtherMoneyBean.Other_expenses_list> listBeans) {
        // Appends rather than replaces: calling setData twice with the same three records shows
        // six rows.
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_money, parent, false);
        return new OtherMoneyListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherMoneyListAdapter.ItemViewHolder) {
            OtherMoneyBean.Other_expenses_list item = listBeans.get(position);
            // A null entry is skipped, so the recycled row keeps whatever it showed last.
            if (item != null) {
                ((ItemViewHolder) holder).tv_car.setText(item.getCar_number());
                ((ItemViewHolder) holder).tv_other.setText(item.getRemark());
                // Only the exact value 1 takes this branch; 0, 2 or any other type falls through
                // to the else branch.
                if (item.getType() == 1) {
                    ((ItemViewHolder) holder).tv_type.setText(item.getExpenses_name()+"（应收）");
                    ((ItemViewHolder) holder).tv_money.setText(item.getAmount());
                    ((ItemViewHolder) holder).tv_money.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    ((ItemViewHolder) holder).tv_type.setText(item.getExpenses_name()+"（应付）");
                    ((ItemViewHolder) holder).tv_money.setText(item.getAmount());
                    ((ItemViewHolder) holder).tv_money.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_car;
        private TextView tv_type;
        private TextView tv_money;
        private TextView tv_other;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_car = itemView.findViewById(R.id.tv_car);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_other = itemView.findViewById(R.id.tv_other);
        }
    }
}
