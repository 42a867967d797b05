/*
 * Holds a growing list of vehicles, one plate number per row. addData appends to what is already
 * shown, so a caller that wants to replace the list calls cleanData first. getListData hands out
 * the adapter's own list, and changes made through it only appear after a notify call.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.CarListBean;

import java.util.ArrayList;
import java.util.List;

public class CarChoseListAdapter extends RecyclerView.Adapter {

    private List<CarListBean.CarItem> listHeadBeans = new ArrayList<>();
    private List<CarListBean.CarItem> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CarChoseListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, because ArrayList.addAll throws a NullPointerException on null;
     * with an empty list nothing changes.
     */
    public void addData(List<CarListBean.CarItem> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            h.tv_car_name.setText(listBeans.get(position).getCar_number());
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Returns the live list that the adapter draws from, not a copy.
     */
    public List<CarListBean.CarItem> getListData() {
        return listBeans;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_car_name;

        public ItemViewHolder(View view) {
            super(view);
            tv_car_name = view.findViewById(R.id.tv_car_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String name, String id);
    }

}
