/*
 * Lists finished monthly vehicle checks, one row each with the plate number, the month checked and
 * the confirmation time. Tapping a row passes that row's data to the listener given to the
 * constructor. setData keeps the caller's list, so cleanData clears that list as well.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.CarCheckListBean;

import java.util.ArrayList;
import java.util.List;

public class CarCheckHistoryListAdapter extends RecyclerView.Adapter {

    private List<CarCheckListBean.Data> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CarCheckHistoryListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CarCheckListBean.Data> list) {
        this.listBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_history_check, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            CarCheckListBean.Data data = listBeans.get(position);
            // A null entry is skipped, and its row keeps whatever text it showed when it was last
            // bound.
            if (data != null) {
                ItemViewHolder h = (ItemViewHolder) holder;
                h.tv_car_name.setText("月检车辆：" + data.getCar_number());
                // inspection_time is placed in front of the month-check wording as is, so a value
                // of 5 reads as the fifth month's check.
                h.tv_time.setText(data.getInspection_time() + "月份车辆检查");
                h.tv_post_time.setText("完成时间：" + data.getConfirm_time());

            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_car_name;
        private TextView tv_time;
        private TextView tv_post_time;

        public ItemViewHolder(View view) {
            super(view);
            tv_car_name = view.findViewById(R.id.tv_car_name);
            // The month text is shown in the view with id tv_title.
            tv_time = view.findViewById(R.id.tv_title);
            tv_post_time = view.findViewById(R.id.tv_post_time);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or the data has changed
            // before the next layout, and the tap is dropped then instead of indexing the list
            // with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The listener must be non-null, because it is called here without a check.
            onItemClickListener.onItemClickListener(listBeans.get(getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(CarCheckListBean.Data data);
    }
}
