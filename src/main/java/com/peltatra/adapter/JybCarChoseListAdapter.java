/*
 * Lists JybChoseCarBean entries with getCheh in tv_car_num and a status that depends on getSjxm.
 * An empty value gives a green status text with dashes for driver and mobile. A non-empty value
 * gives a red status text and shows getSjxm and getSjh. A tap passes the bean to
 * OnItemClickListener only when getSjxm is empty; otherwise a toast is shown and nothing is
 * reported.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.JybChoseCarBean;

import java.util.ArrayList;
import java.util.List;

public class JybCarChoseListAdapter extends RecyclerView.Adapter{

    /**
     * addData stores the caller's list itself rather than a copy, so cleanData clears that same
     * list and getListData returns it.
     */
    private List<JybChoseCarBean> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        public void onItemClick(JybChoseCarBean jybChoseCarBean);
    }

    public JybCarChoseListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData(){
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void addData(List<JybChoseCarBean> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jyb_chose_car, viewGroup, false);
            return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.tv_car_num.setText(listBeans.get(position).getCheh());
                // TextUtils.isEmpty treats null and empty alike, so a bean with no getSjxm value
                // takes the green branch.
                if(TextUtils.isEmpty(listBeans.get(position).getSjxm())){
                    itemViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));
                    itemViewHolder.tv_status.setText("空闲");
                    itemViewHolder.tv_driver.setText("--");
                    itemViewHolder.tv_mobile.setText("--");
                }else{
                    itemViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    itemViewHolder.tv_status.setText("已绑定");
                    itemViewHolder.tv_driver.setText(listBeans.get(position).getSjxm());
                    itemViewHolder.tv_mobile.setText(listBeans.get(position).getSjh());
                }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public List<JybChoseCarBean> getListData(){
        return listBeans;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_car_num;
        private TextView tv_status;
        private TextView tv_driver;
        private TextView tv_mobile;

        public ItemViewHolder(View view) {
            super(view);

            tv_car_num = view.findViewById(R.id.tv_car_num);
            tv_status = view.findViewById(R.id.tv_status);
            tv_driver = view.findViewById(R.id.tv_driver);
            tv_mobile = view.findViewById(R.id.tv_mobile);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Ignores taps while the position is unresolved, then applies the same getSjxm test as
            // onBindViewHolder, so a row shown in red cannot be picked.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if(!TextUtils.isEmpty(listBeans.get(getAdapterPosition()).getSjxm())){
                Toast.makeText(context, "改车已被绑定，请选择其他车辆！", Toast.LENGTH_SHORT).show();
                return;
            }
            onItemClickListener.onItemClick(listBeans.get(getAdapterPosition()));
        }
    }
}
