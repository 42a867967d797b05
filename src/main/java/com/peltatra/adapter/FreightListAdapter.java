/*
 * Shows completed freight tasks as rows of a RecyclerView, each filled from one
 * DutyFreightBean.List entry into the item_freight layout. Callers append pages with setData and
 * empty the list with cleanData before a fresh load, and both redraw the whole list. The type
 * field, set through setType, decides at bind time whether a row shows the car owner's fee and
 * waiting pay or the driver's income and waiting pay. setType should therefore run before rows are
 * bound, or be followed by a refresh.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.DutyFreightBean;

import java.util.ArrayList;
import java.util.List;

public class FreightListAdapter extends RecyclerView.Adapter {

    /**
     * Backing rows for every position; setData adds to this list rather than replacing it, so a
     * reload without cleanData first shows the old rows again.
     */
    private List<DutyFreightBean.List> listBeans = new ArrayList<>();
    private Context context;
    private int type;//1车主，其余为司机

    public FreightListAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<DutyFreightBean.List> listBeans) {
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_freight, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            DutyFreightBean.List listBean = listBeans.get(position);
            if (listBean != null) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.tv_duty_start_station.setText(listBean.getStart_station_name());
                viewHolder.tv_duty_end_station.setText(listBean.getEnd_station_name());
                viewHolder.tv_duty_car.setText(listBean.getCar_number());
                viewHolder.tv_duty_time_finish.setText(listBean.getFinish_txt());
                // Builds the container summary as nature, a space, container type, '*', the
                // train_number value, then 空箱 (empty) when empty_weight is 0 and 重箱 (loaded)
                // otherwise; for example type 40HQ, number 2 and empty_weight 1 end in '40HQ*2重箱'.
                viewHolder.tv_duty_box.setText(listBean.getOperational_nature_txt() + " " + listBean.getContainer_type() + "*" + listBean.getTrain_number() + (listBean.getEmpty_weight() == 0 ? "空箱" : "重箱"));
                viewHolder.tv_duty_box_num.setText(listBean.getCustomer_number_1());
                // Type 1 shows the car owner's fee under the 运费(元) title; any other value,
                // including the default 0 when setType was never called, shows the driver's income
                // under 收入(元).
                if (type == 1) {
                    viewHolder.tv_duty_price_title.setText("运费(元)");
                    viewHolder.tv_duty_price.setText(listBean.getCar_owner_task_price());
                    // Waiting pay is followed by the wait duration in hours, so a price of 50 with
                    // a duration of 2 shows as '50(2小时)'.
                    viewHolder.tv_duty_wait_price.setText(listBean.getCar_owner_wait_time_price() + "(" + listBean.getWait_time_duration() + "小时)");
                } else {
                    viewHolder.tv_duty_price_title.setText("收入(元)");
                    viewHolder.tv_duty_price.setText(listBean.getDriver_task_price());
                    viewHolder.tv_duty_wait_price.setText(listBean.getDriver_wait_time_price() + "(" + listBean.getWait_time_duration() + "小时)");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_duty_wait_price, tv_duty_price_title, tv_duty_start_station, tv_duty_end_station, tv_duty_car, tv_duty_time_finish, tv_duty_box, tv_duty_price, tv_duty_box_num;

        public ItemViewHolder(View view) {
            super(view);

            tv_duty_wait_price = view.findViewById(R.id.tv_duty_wait_price);
            tv_duty_price_title = view.findViewById(R.id.tv_duty_price_title);
            tv_duty_start_station = view.findViewById(R.id.tv_duty_start_station);
            tv_duty_end_station = view.findViewById(R.id.tv_duty_end_station);
            tv_duty_car = view.findViewById(R.id.tv_duty_car);
            tv_duty_time_finish = view.findViewById(R.id.tv_duty_time_finish);
            tv_duty_box = view.findViewById(R.id.tv_duty_box);
            tv_duty_price = view.findViewById(R.id.tv_duty_price);
            tv_duty_box_num = view.findViewById(R.id.tv_duty_box_num);
        }

    }
}
