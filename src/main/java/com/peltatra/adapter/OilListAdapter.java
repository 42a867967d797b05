/*
 * Binds oil application records to item_oil_card rows. Type 1 is a recharge and any other type is
 * a refuel. The status code decides which parts show: the delete area, the confirm button, the
 * price title and amount, and the extra text line. The confirm button reports the record id
 * through onConfirmClick. The delete area reports delete with 0 for status 10 and 1 for any other
 * status. setData appends and cleanData empties, each followed by a full rebind.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.OilListBean;

import java.util.ArrayList;

public class OilListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<OilListBean.List> dutyListBeans = new ArrayList<>();
    private OnConfirmClickListener onConfirmClickListener;

    public OilListAdapter(Context context, OnConfirmClickListener onConfirmClickListener) {
        this.context = context;
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<OilListBean.List> data) {
        dutyListBeans.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_card, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            OilListBean.List dutyListBean = dutyListBeans.get(position);
            if (dutyListBean != null) {
                // The delete area shows for status 10, or for any other status that has a refuse
                // reason, which then appears after "拒绝申请："; otherwise it hides and the text
                // clears. Each branch sets both views so a recycled holder keeps no old state.
                if (dutyListBean.getStatus() == 10) {

                    itemViewHolder.tv_other.setText("");
                    itemViewHolder.ll_delete.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(dutyListBean.getRefuse_reason())) {

                        itemViewHolder.tv_other.setText("拒绝申请：" + dutyListBean.getRefuse_reason());
                        itemViewHolder.ll_delete.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.tv_other.setText("");
                        itemViewHolder.ll_delete.setVisibility(View.GONE);
                    }
                }

                // The confirm button appears only for status 20.
                if (dutyListBean.getStatus() == 20) {
                    itemViewHolder.bt_oil_set.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.bt_oil_set.setVisibility(View.GONE);
                }
                itemViewHolder.tv_status.setText(dutyListBean.getStatus_txt());
                itemViewHolder.tv_station.setText(dutyListBean.getFuel_station());
                // Joins the car number and applicant name with "-".
                itemViewHolder.tv_car_info.setText(dutyListBean.getCar_number() + "-" + dutyListBean.getApply_user_name());
                itemViewHolder.tv_time_start.setText(dutyListBean.getAdd_time_txt());
                // Shows "--" when the record has no operation time.
                itemViewHolder.tv_time_end.setText(TextUtils.isEmpty(dutyListBean.getOperation_time_txt()) ? "--" : dutyListBean.getOperation_time_txt());
                // Statuses 30 and 40 show the actual payment amount and overwrite tv_other with
                // the recharge reason or blank, replacing any refuse reason text written above;
                // this step must come after that block.
                if (dutyListBean.getStatus() == 30 || dutyListBean.getStatus() == 40) {
                    itemViewHolder.tv_price_title.setText("实际金额（元）");
                    itemViewHolder.tv_price.setText(dutyListBean.getActual_payment_amount());

                    if (!TextUtils.isEmpty(dutyListBean.getRecharge_reason())) {
                        itemViewHolder.tv_other.setText(dutyListBean.getRecharge_reason());
                    } else {
                        itemViewHolder.tv_other.setText("");
                    }
                } else {
                    // For other statuses, type 1 always shows the applied amount under "申请金额（元）".
                    // Other types show it under "加油金额（元）" only at status 20 or 21; otherwise the
                    // title and amount are blank.
                    if (dutyListBean.getType() == 1) {//1充值
                        itemViewHolder.tv_price_title.setText("申请金额（元）");
                        itemViewHolder.tv_price.setText(dutyListBean.getApply_amount());
                    } else {
                        if (dutyListBean.getStatus() == 20 || dutyListBean.getStatus() == 21) {
                            itemViewHolder.tv_price_title.setText("加油金额（元）");
                            itemViewHolder.tv_price.setText(dutyListBean.getApply_amount());
                        } else {
                            //没值
                            itemViewHolder.tv_price_title.setText("");
                            itemViewHolder.tv_price.setText("");
                        }
                    }
                }
                // Type 1 shows "充值" with the card number; any other type shows "加油" with the fuel
                // address, or "--" if the address is empty.
                if (dutyListBean.getType() == 1) {
                    itemViewHolder.tv_flag.setText("充值");
                    itemViewHolder.tv_card.setText(dutyListBean.getCard_no());
                } else {
                    itemViewHolder.tv_flag.setText("加油");
                    itemViewHolder.tv_card.setText(!TextUtils.isEmpty(dutyListBean.getFuel_address()) ? dutyListBean.getFuel_address() : "--");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_status, tv_flag, tv_station, tv_card, tv_time_start, tv_time_end, tv_car_info, tv_price_title, tv_price, tv_other;
        private Button bt_oil_set;
        private LinearLayout ll_delete;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            tv_other = view.findViewById(R.id.tv_other);
            ll_delete = view.findViewById(R.id.ll_delete);
            tv_price_title = view.findViewById(R.id.tv_price_title);
            bt_oil_set = view.findViewById(R.id.bt_oil_set);
            tv_status = view.findViewById(R.id.tv_status);
            tv_flag = view.findViewById(R.id.tv_flag);
            tv_station = view.findViewById(R.id.tv_station);
            tv_card = view.findViewById(R.id.tv_card);
            tv_time_start = view.findViewById(R.id.tv_time_start);
            tv_time_end = view.findViewById(R.id.tv_time_end);
            tv_car_info = view.findViewById(R.id.tv_car_info);
            tv_price = view.findViewById(R.id.tv_price);

            bt_oil_set.setOnClickListener(this);
            ll_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Returns early when the holder has no adapter position, because that position is used
            // below to index dutyListBeans.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (id != R.id.bt_oil_set) {
                if (id == R.id.ll_delete) {
                    // Status 10 gives delete type 0 and every other status gives 1; for example,
                    // tapping delete on a status-10 record calls delete(0, id).
                    if (dutyListBeans.get(getAdapterPosition()).getStatus() == 10) {
                        onConfirmClickListener.delete(0, dutyListBeans.get(getAdapterPosition()).getId());
                    } else {
                        onConfirmClickListener.delete(1, dutyListBeans.get(getAdapterPosition()).getId());
                    }
                }
            } else {
                onConfirmClickListener.onConfirmClick(dutyListBeans.get(getAdapterPosition()).getId());
            }
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String id);

        void delete(int type, String id);
    }
}
