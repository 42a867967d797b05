/*
 * Shows an income list in a RecyclerView, with one summary header row above the income records.
 * setHeadData fills the header's three summary texts, setData appends records and cleanData
 * empties them, and each call rebinds the whole list. The header's time row is visible only while
 * `filter` is true. setTime turns it on and the header's close icon turns it off, calling
 * timeClick_rest on the listener. Tapping either time view calls timeClick, and the caller can
 * answer that by passing a new label to setTime.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.IncomeBean;

import java.util.ArrayList;

public class MyIncomeAdapter extends RecyclerView.Adapter {
    /**
     * View type codes: 0 is used only for the header at position 0, and 1 for every record row.
     */
    private int HeadViewType = 0;
    private int ItemViewType = 1;
    private ArrayList<IncomeBean.Data> data = new ArrayList<>();
    private String today = "";
    private String month = "";
    private String all = "";
    /**
     * Label for the header's time view; it stays "本月" until setTime replaces it.
     */
    private String time = "本月";
    private OnClickListener onClickListener;
    /**
     * Decides whether the header's time layout is visible; setTime sets it and the header's close
     * icon clears it.
     */
    private boolean filter;

    public MyIncomeAdapter(Context context, OnClickListener onClickListener) {
        // The header click handler calls this listener with no null check, so it must not be null.
        this.onClickListener = onClickListener;
    }

    public void setHeadData(String today, String month, String all) {
        this.today = today;
        this.month = month;
        this.all = all;

        notifyDataSetChanged();
    }

    /**
     * Besides storing the label, this switches `filter` on, so the header shows its time row on
     * the next bind.
     */
    public void setTime(String time) {
        this.time = time;
        filter = true;

        notifyDataSetChanged();
    }

    public void cleanData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current records rather than replacing them; to show a fresh list, call
     * cleanData first.
     */
    public void setData(ArrayList<IncomeBean.Data> income) {
        data.addAll(income);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a record, which matches the extra
        // row counted in getItemCount.
        if (position == 0) {
            return HeadViewType;
        } else {
            return ItemViewType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HeadViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_head, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;

            headViewHolder.tv_today.setText(today);
            headViewHolder.tv_month.setText(month);
            headViewHolder.tv_all.setText(all);
            headViewHolder.tv_time.setText(time);

            // Visibility is set on every bind in both branches because a recycled header holder
            // may still carry the other state.
            if (filter) {
                headViewHolder.ll_time_layout.setVisibility(View.VISIBLE);
            } else {
                headViewHolder.ll_time_layout.setVisibility(View.GONE);
            }
        }

        if (holder instanceof ItemViewHolder) {
            // position 0 is the header
            IncomeBean.Data beanData = data.get(position - 1);
            // A null entry skips binding, so the holder keeps whatever text an earlier bind gave
            // it.
            if (beanData != null) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.tv_type.setText(beanData.getIncome_type_txt());
                // The task id is shown after the fixed "任务编号：" label.
                itemViewHolder.tv_duty_no.setText("任务编号：" + beanData.getTask_id());
                itemViewHolder.tv_time.setText(beanData.getFinish_time());
                StringBuilder moneyS = new StringBuilder();
                // The prefix is "+" only when the price is above zero, e.g. 12.5 shows "+12.5元".
                // Zero or below is shown as returned, a negative value keeping its own minus sign.
                moneyS.append(beanData.getDriver_task_price() > 0 ? "+" : "");
                moneyS.append(beanData.getDriver_task_price()).append("元");
                itemViewHolder.tv_money.setText(moneyS.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty record list still gives a count of 1 and the
        // header stays on screen.
        return data.size() + 1;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_type, tv_duty_no, tv_time, tv_money;

        public ItemViewHolder(@NonNull View view) {
            super(view);

            tv_type = view.findViewById(R.id.tv_type);
            tv_duty_no = view.findViewById(R.id.tv_duty_no);
            tv_time = view.findViewById(R.id.tv_time);
            tv_money = view.findViewById(R.id.tv_money);
        }
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_time, tv_time_filter, tv_all, tv_today, tv_month;
        private ImageView iv_close;
        private LinearLayout ll_time_layout;

        public HeadViewHolder(@NonNull View view) {
            super(view);

            iv_close = view.findViewById(R.id.iv_delete);
            ll_time_layout = view.findViewById(R.id.ll_time_layout);
            tv_all = view.findViewById(R.id.tv_all);
            tv_today = view.findViewById(R.id.tv_today);
            tv_month = view.findViewById(R.id.tv_month);

            tv_time = view.findViewById(R.id.tv_time);
            tv_time_filter = view.findViewById(R.id.tv_time_filter);

            tv_time.setOnClickListener(this);
            tv_time_filter.setOnClickListener(this);
            iv_close.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The close icon (id iv_delete, kept as iv_close) clears the filter, tells the
            // listener and rebinds so the time row hides; either time view calls timeClick; any
            // other id does nothing.
            if (id != R.id.iv_delete) {
                if (id == R.id.tv_time || id == R.id.tv_time_filter) {
                    onClickListener.timeClick();
                }
            } else {
                filter = false;
                onClickListener.timeClick_rest();
                notifyDataSetChanged();
            }
        }
    }

    public interface OnClickListener {
        void timeClick();

        void timeClick_rest();
    }
}
