/*
 * Shows finished duty records as a RecyclerView list, where each row has its completion time,
 * start and end places, box and car numbers, a 1-based index and a translated work-type label.
 * Callers fill the list with setData and empty it with cleanData, and each call rebinds every row.
 * Each row has an edit button and a config button. A click reads the row's current adapter
 * position and passes that record's fields to the OnItemClickListener given to the constructor.
 * The isConfig flag from the latest setData call decides whether the config button is shown on
 * every row.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.JybFinishDutyBean;

import java.util.ArrayList;
import java.util.List;

public class JybFinishDutyListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for the rows. setData only appends to it, so a caller that wants to replace the
     * contents must call cleanData first or the old rows stay in front of the new ones.
     */
    private ArrayList<JybFinishDutyBean> dutyListBeans = new ArrayList<>();
    private OnItemClickListener onItemListener;
    private Context context;
    /**
     * When this is true, every row hides its config button (GONE). When false, the button is
     * shown. The value covers the whole list and changes only through setData.
     */
    private boolean isConfig;

    public JybFinishDutyListAdapter(Context context, OnItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemEditClick(String jfid);
        void onItemConfigClick(String xh, String jfid, String tdh, String cheh);
    }

    /**
     * Empties the list and rebinds, so getItemCount returns 0 until the next setData call.
     */
    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds the given records after any already held, stores the config flag and rebinds all rows.
     * A null list throws from addAll.
     */
    public void setData(boolean isConfig,List<JybFinishDutyBean> list) {
        this.isConfig = isConfig;
        dutyListBeans.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jyb_finish, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Holds the record for this row. A null entry leaves the views with whatever a
            // recycled holder last showed.
            JybFinishDutyBean duty = dutyListBeans.get(position);
            if (duty != null) {
                viewHolder.tv_time.setText(duty.getRwwcsj());
                viewHolder.tv_start.setText(duty.getQyddmmc());
                viewHolder.tv_end.setText(duty.getMdddmmc());
                viewHolder.tv_box.setText(duty.getXh());
                viewHolder.tv_car.setText(duty.getCheh());
                // The index shown is 1-based: position 0 shows "1" and position 4 shows "5".
                viewHolder.tv_index.setText((position + 1)+"");
                // getZylb() must not be null, because a switch on a null String throws
                // NullPointerException. Codes other than JG, SG and KXZQ leave tv_type empty.
                switch (duty.getZylb()) {
                    case "JG":
                        viewHolder.tv_type.setText("集港");
                        break;
                    case "SG":
                        viewHolder.tv_type.setText("疏港");
                        break;
                    case "KXZQ":
                        viewHolder.tv_type.setText("空箱直取");
                        break;
                    default:
                        viewHolder.tv_type.setText("");
                        break;
                }
                // Both branches set visibility because holders are recycled. Without the show
                // branch, a row last bound while isConfig was true would keep its button hidden.
                if (isConfig) {
                    viewHolder.tv_config.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_config.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the record at a position and throws IndexOutOfBoundsException when the position is
     * outside 0 to getItemCount()-1.
     */
    public JybFinishDutyBean getData(int position) {
        return dutyListBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    /**
     * Caches the row's views and handles clicks for both buttons in one onClick that tells them
     * apart by view id.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_index;//序号
        private TextView tv_time;//时间
        private TextView tv_type;//类型
        private TextView tv_start;//起点
        private TextView tv_end;//终点
        private TextView tv_box;//箱号
        private TextView tv_car;//车号
        private TextView tv_edit;//编辑
        private TextView tv_config;//安排

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_end = itemView.findViewById(R.id.tv_end);
            tv_box = itemView.findViewById(R.id.tv_box);
            tv_car = itemView.findViewById(R.id.tv_car);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_config = itemView.findViewById(R.id.tv_config);
            // The holder is the listener for both buttons, so clicks anywhere else on the row do
            // nothing.
            tv_edit.setOnClickListener(this);
            tv_config.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or before the layout has
            // updated. Returning here stops a lookup at -1 in the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.tv_edit:
                    onItemListener.onItemEditClick(dutyListBeans.get(getAdapterPosition()).getJfid());
                    break;
                case R.id.tv_config:
                    // Passes the box number, jfid, tdh and car number of the clicked record in
                    // that order, matching the onItemConfigClick parameters.
                    onItemListener.onItemConfigClick(dutyListBeans.get(getAdapterPosition()).getXh(), dutyListBeans.get(getAdapterPosition()).getJfid(),dutyListBeans.get(getAdapterPosition()).getTdh(),dutyListBeans.get(getAdapterPosition()).getCheh());
                    break;
            }
        }
    }
}
