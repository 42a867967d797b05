/*
 * Lists vehicles whose monthly check is still to be submitted, one card each with the plate number
 * and the month. is_confirm decides the status text, the reason row and the button text: 0 marks a
 * rejected check to submit again, and any other value one not yet submitted. The button and the
 * whole card both report a tap with the row's data to the same listener, so the listener cannot
 * tell which of them was pressed.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.CarCheckListBean;

import java.util.ArrayList;
import java.util.List;

public class CarCheckListAdapter extends RecyclerView.Adapter {

    private List<CarCheckListBean.Data> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CarCheckListAdapter(Context context, OnItemClickListener onItemClickListener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_check, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            CarCheckListBean.Data data = listBeans.get(position);
            if (data != null) {
                ItemViewHolder h = (ItemViewHolder) holder;
                h.tv_car_name.setText(data.getCar_number());
                h.tv_time.setText(data.getInspection_time() + "月份车辆检查");
                // With is_confirm 0 the reject reason is shown, and "--" replaces it when it is
                // null or empty, since TextUtils.isEmpty covers both.
                if (data.getIs_confirm() == 0) {
                    h.tv_status.setText("驳回重新提交");
                    h.ll_reason.setVisibility(View.VISIBLE);
                    h.tv_reject_reason.setText(TextUtils.isEmpty(data.getReject_reason()) ? "--" : data.getReject_reason());
                    h.bt_set.setText("再次提交月检信息");
                } else {
                    // The reason row is hidden here on purpose because holders are recycled; a
                    // card bound after a rejected one would otherwise keep showing the old reason.
                    h.ll_reason.setVisibility(View.GONE);
                    h.tv_status.setText("待提交");
                    h.bt_set.setText("提交月检信息");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_car_name;
        private TextView tv_reject_reason;
        private LinearLayout ll_reason;
        private TextView tv_status;
        private TextView tv_time;
        private Button bt_set;

        public ItemViewHolder(View view) {
            super(view);
            tv_car_name = view.findViewById(R.id.tv_car_name);
            tv_reject_reason = view.findViewById(R.id.tv_reject_reason);
            ll_reason = view.findViewById(R.id.ll_reason);
            tv_status = view.findViewById(R.id.tv_status);
            tv_time = view.findViewById(R.id.tv_time);
            bt_set = view.findViewById(R.id.bt_set);
            // The button and the card share one handler, which goes only by position.
            bt_set.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the row has no adapter position are ignored, so the list is
            // never read at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClickListener.onItemClickListener(listBeans.get(getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(CarCheckListBean.Data data);
    }
}
