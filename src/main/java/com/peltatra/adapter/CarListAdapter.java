/*
 * Shows a vehicle picker as one flat RecyclerView list. The list is a title row, then an optional
 * block of head vehicles, then a second title row when that block is non-empty, then the main
 * vehicles. Head and main vehicles live in two separate stores. getItemCount, getItemViewType,
 * onBindViewHolder and the row click handler all map an adapter position back to one store with
 * the same offset arithmetic, so a layout change must touch all four. A tap on a vehicle row
 * reports that vehicle's id and number to the listener given in the constructor.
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

public class CarListAdapter extends RecyclerView.Adapter {
    /**
     * Vehicles for the leading section. When this list is empty, both the section and the second
     * title row are left out.
     */
    private List<CarListBean.CarItem> listHeadBeans = new ArrayList<>();
    private List<CarListBean.CarItem> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int ITEM_TITLE = 0;
    private int ITEM_CAR = 1;

    public CarListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String car_id, String car_number);
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to both stores instead of replacing them, so two calls without setData in between
     * show both batches.
     */
    public void addData(List<CarListBean.CarItem> headItems, List<CarListBean.CarItem> items) {
        listHeadBeans.addAll(headItems);
        listBeans.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with one plain list and drops the leading section, which leaves a single
     * title row.
     */
    public void setData(List<CarListBean.CarItem> items) {
        listHeadBeans.clear();
        listBeans.clear();
        listBeans.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return ITEM_TITLE;
        }else if (position == listHeadBeans.size()+1){
            if (listHeadBeans.size()>0){
                return ITEM_TITLE;
            }
            return ITEM_CAR;
        }
        return ITEM_CAR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_title, parent, false);
            return new ItemTitleViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Head rows sit at positions 1 to head size, so their index is position-1. Main rows
            // subtract one title row, or two when the leading section exists. With 2 head items,
            // position 4 reads listBeans index 0.
            if (position<=listHeadBeans.size()&&position>0){
                itemHolder.tv_car_name.setText(listHeadBeans.get(position-1).getCar_number());
            }else {
                if (listHeadBeans.size()==0){
                    itemHolder.tv_car_name.setText(listBeans.get(position-1-listHeadBeans.size()).getCar_number());
                }else {
                    itemHolder.tv_car_name.setText(listBeans.get(position-2-listHeadBeans.size()).getCar_number());
                }
            }
        }
        if (holder instanceof ItemTitleViewHolder){
            ItemTitleViewHolder titleHolder = (ItemTitleViewHolder) holder;
            // The first title reads "recently bound vehicles" only when a leading section exists.
            // The second title, or the only title, reads "all vehicles".
            if (listHeadBeans.size()>0){
                if (position == 0){
                    titleHolder.tv_title.setText("近期绑定车辆");
                }else {
                    titleHolder.tv_title.setText("所有车辆");
                }
            }else {
                titleHolder.tv_title.setText("所有车辆");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One title row is always counted, plus a second only when head items exist. 2 head and 3
        // main items give 7, and an empty adapter still shows 1 row.
        return listHeadBeans.size()+listBeans.size()+1+(listHeadBeans.size()<=0?0:1);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_car_name;

        public ItemViewHolder(View view) {
            super(view);
            tv_car_name = view.findViewById(R.id.tv_car_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String car_number;
            String car_id;
            int adapterPosition = getAdapterPosition();
            // Skipped while the row is detached or its position is pending after a data change,
            // because no index can be resolved then.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            // Same position-to-store mapping as onBindViewHolder. Both the id and the number are
            // read from the resolved item.
            if (adapterPosition<=listHeadBeans.size()&&adapterPosition>0){
                car_number= listHeadBeans.get(adapterPosition-1).getCar_number();
                car_id = listHeadBeans.get(adapterPosition-1).getCar_id();
            }else {
                if (listHeadBeans.size()==0){
                    car_number= listBeans.get(adapterPosition-1-listHeadBeans.size()).getCar_number();
                    car_id= listBeans.get(adapterPosition-1-listHeadBeans.size()).getCar_id();
                }else {
                    car_number= listBeans.get(adapterPosition-2-listHeadBeans.size()).getCar_number();
                    car_id= listBeans.get(adapterPosition-2-listHeadBeans.size()).getCar_id();
                }
            }
            onItemClickListener.onItemClick(car_id,car_number);
        }
    }

    private class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;

        public ItemTitleViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Returns the live main list rather than a copy, so a caller's changes show after the next
     * notify.
     */
    public List<CarListBean.CarItem> getListData(){
        return listBeans;
    }
}
