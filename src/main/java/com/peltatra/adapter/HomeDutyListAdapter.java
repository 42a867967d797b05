/*
 * Renders the home task list as cards from HomeDutyBean.Data, optionally followed by one footer
 * card that opens the full task list. The from value, set with setFrom, picks the shape: 0 adds
 * the footer as one extra position after the data, and any other value shows data rows only.
 * Binding maps task type, status and audit status onto labels, colours and button text. Taps on a
 * card's button, delete area or body are routed by view id either to the OnGetDutyClickListener or
 * to the task detail screen. setNoBottom and setHaveBottom only hide or show the footer card
 * inside its slot; the position itself remains.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.DutyInfoActivity;
import com.peltatra.activity.MyDutyActivity;
import com.peltatra.bean.HomeDutyBean;
import com.peltatra.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDutyListAdapter extends RecyclerView.Adapter {

    /**
     * Appended to by setData and emptied by cleanData; positions below its size are task cards.
     */
    private List<HomeDutyBean.Data> dutyListBeans = new ArrayList<>();
    private Context context;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder: 0 for a task
     * card, 1 for the footer.
     */
    private int ItemType = 0;
    private int BottomType = 1;
    /**
     * When true, the footer position is still counted but its card is bound as GONE.
     */
    private boolean hindBottom;
    private int from;

    private OnGetDutyClickListener onGetDutyClickListener;

    public HomeDutyListAdapter(Context context, OnGetDutyClickListener onGetDutyClickListener) {
        this.context = context;
        this.onGetDutyClickListener = onGetDutyClickListener;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setNoBottom() {
        hindBottom = true;
        notifyDataSetChanged();
    }

    public void setHaveBottom() {
        hindBottom = false;
        notifyDataSetChanged();
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<HomeDutyBean.Data> listBeans) {
        this.dutyListBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    /**
     * Lookup by adapter position, which lets listener callbacks that receive a position fetch the
     * task.
     */
    public HomeDutyBean.Data getItem(int id) {
        return dutyListBeans.get(id);
    }

    @Override
    public int getItemViewType(int position) {
        // Values 1 and 2 never yield the footer type. Other values yield it only at position size,
        // and getItemCount creates that position only for 0; for example, from 0 with 3 tasks
        // gives type 0 for positions 0-2 and type 1 for position 3.
        if (from == 1 || from == 2) {
            return ItemType;
        } else {
            if (position < dutyListBeans.size()) {
                return ItemType;
            } else {
                return BottomType;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ItemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duty_card_new, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duty_bottom, parent, false);
            holder = new BottomViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Guards get() against an empty list; with from 0 and no tasks, the single position is
            // the footer, which takes the else branch.
            if (dutyListBeans.size() > 0) {
                HomeDutyBean.Data childBean = dutyListBeans.get(position);
                if (childBean != null) {
                    ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    // Task type 1 is an assigned task and type 2 a grab-order task, and neither
                    // shows the delete area; any other type is labelled self-created and shows it.
                    if (childBean.getType() == 1) {
                        viewHolder.tv_duty_type.setText("指派任务");
                        viewHolder.ll_delete.setVisibility(View.GONE);
                    } else if (childBean.getType() == 2) {
                        viewHolder.tv_duty_type.setText("抢单任务");
                        viewHolder.ll_delete.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_duty_type.setText("自发任务");
                        viewHolder.ll_delete.setVisibility(View.VISIBLE);
                    }

                    // Status sets the car number and button text. Status 10 (unassigned) shows no
                    // car, with 认领 (claim) for assigned tasks and 抢单 (grab) otherwise; 20 asks for
                    // info; 21 asks for a receipt photo. Any other status sets neither view in
                    // this call.
                    switch (childBean.getStatus()) {
                        case 10://未分配
                            viewHolder.tv_car_name.setText("");
                            if (childBean.getType() == 1) {
                                viewHolder.bt_duty_get.setText("认领");
                            } else {
                                viewHolder.bt_duty_get.setText("抢单");
                            }
                            break;
                        case 20://已分配 待提票
                            viewHolder.tv_car_name.setText(childBean.getCar_number());
                            viewHolder.bt_duty_get.setText("提交信息");
                            break;
                        case 21://提票被驳回
                            viewHolder.tv_car_name.setText(childBean.getCar_number());
                            viewHolder.bt_duty_get.setText("补充小票照片");
                            break;
                    }
                    //          未审核红色
                    if (childBean.getAudit_status() == 10) {
                        viewHolder.tv_duty_apply.setVisibility(View.VISIBLE);
                        viewHolder.iv_to.setBackgroundResource(R.drawable.duty_to_apply);
                        viewHolder.tv_duty_start_station.setTextColor(context.getResources().getColor(R.color.red));
                        viewHolder.tv_duty_end_station.setTextColor(context.getResources().getColor(R.color.red));
                        // View.setBackground exists from API 16 onward, hence the check; on older
                        // devices the button keeps its current background.
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            viewHolder.bt_duty_get.setBackground(context.getResources().getDrawable(R.drawable.red_corners));
                        }
                    } else {
                        viewHolder.tv_duty_apply.setVisibility(View.GONE);
                        viewHolder.iv_to.setBackgroundResource(R.drawable.duty_to);
                        viewHolder.tv_duty_start_station.setTextColor(context.getResources().getColor(R.color.black));
                        viewHolder.tv_duty_end_station.setTextColor(context.getResources().getColor(R.color.black));
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            viewHolder.bt_duty_get.setBackground(context.getResources().getDrawable(R.drawable.theme_corners));
                        }
                    }

                    if (childBean.getIs_urgent() == 1) {
                        viewHolder.tv_duty_flag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_duty_flag.setVisibility(View.GONE);
                    }

                    // The card shows the car owner's task price; no role check applies here.
                    viewHolder.tv_duty_price.setText(childBean.getCar_owner_task_price());
                    viewHolder.tv_duty_start_station.setText(childBean.getStart_station_name());

                    viewHolder.tv_duty_end_station.setText(childBean.getEnd_station_name());

                    // Box summary: nature, a space, container type, '*', container_num, then 空箱
                    // when empty_weight is 0, else 重箱; for example 40HQ, 2 and 0 end in
                    // '40HQ*2空箱'.
                    viewHolder.tv_duty_box.setText(childBean.getOperational_nature_txt() + " " + childBean.getContainer_type() + "*" + childBean.getContainer_num() + (childBean.getEmpty_weight() == 0 ? "空箱" : "重箱"));

                    viewHolder.tv_duty_time_start.setText(childBean.getStart_time());
                    viewHolder.tv_duty_time_end.setText(childBean.getEnd_time());
                }
            }
        } else {
            BottomViewHolder viewHolder = (BottomViewHolder) holder;
            // Footer visibility follows hindBottom on every bind, which is how setNoBottom and
            // setHaveBottom take effect after their notifyDataSetChanged.
            if (hindBottom) {
                viewHolder.card_view.setVisibility(View.GONE);
            } else {
                viewHolder.card_view.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // When from is 0, one extra position is reserved for the footer; 3 tasks give a count of
        // 4, and an empty list gives 1.
        if (from == 0) {
            return dutyListBeans.size() + 1;
        } else {
            return dutyListBeans.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_car_name, tv_duty_apply, tv_duty_type, tv_duty_flag, tv_duty_price, tv_duty_start_station, tv_duty_end_station, tv_duty_box, tv_duty_time_start, tv_duty_time_end;
        private LinearLayout ll_delete;
        private Button bt_duty_get;
        private ImageView iv_to;

        public ItemViewHolder(View view) {
            super(view);
            tv_car_name = view.findViewById(R.id.tv_car_name);
            tv_duty_apply = view.findViewById(R.id.tv_duty_apply);
            ll_delete = view.findViewById(R.id.ll_delete);
            bt_duty_get = view.findViewById(R.id.bt_duty_get);
            tv_duty_type = view.findViewById(R.id.tv_duty_type);
            tv_duty_flag = view.findViewById(R.id.tv_duty_flag);
            tv_duty_price = view.findViewById(R.id.tv_duty_price);
            tv_duty_start_station = view.findViewById(R.id.tv_duty_start_station);
            tv_duty_end_station = view.findViewById(R.id.tv_duty_end_station);
            tv_duty_box = view.findViewById(R.id.tv_duty_box);
            tv_duty_time_start = view.findViewById(R.id.tv_duty_time_start);
            tv_duty_time_end = view.findViewById(R.id.tv_duty_time_end);
            iv_to = view.findViewById(R.id.iv_to);

            // The button, the delete area and the whole card share this listener, and onClick
            // tells them apart by view id.
            bt_duty_get.setOnClickListener(this);
            view.setOnClickListener(this);
            ll_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the holder has no adapter position, such as mid-removal.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()) {
                case R.id.bt_duty_get:
                    // The listener receives the adapter position, not a task id, despite the
                    // parameter name; getItem resolves it to the task.
                    onGetDutyClickListener.getDuty(getAdapterPosition());
                    break;
                case R.id.ll_delete:
                    onGetDutyClickListener.deleteItem(getAdapterPosition());
                    break;
                default:
                    // Any other tap, meaning the card body, opens DutyInfoActivity with the task's
                    // child_id as the "id" extra.
                    context.startActivity(new Intent(context, DutyInfoActivity.class).putExtra("id", dutyListBeans.get(getAdapterPosition()).getChild_id()));
                    break;
            }
        }
    }

    private class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_duty_name;
        private CardView card_view;

        public BottomViewHolder(View view) {
            super(view);

            card_view = view.findViewById(R.id.card_view);
            // The whole footer view is the click target and opens MyDutyActivity.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            JumpUtils.jumpToClass(context, MyDutyActivity.class);
        }
    }

    /**
     * Callbacks for the card's action button and delete area; both receive the adapter position.
     */
    public interface OnGetDutyClickListener {
        void getDuty(int id);

        void deleteItem(int id);
    }
}
