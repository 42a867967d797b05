/*
 * Shows current safety-training courses, each with a status label, action button text and progress
 * bar, plus the test result for courses awaiting confirmation. Each row has three click targets:
 * the action button hands the item to the listener, the result text opens the test record screen,
 * and a tap elsewhere on the row opens the course detail screen. Both screens receive the item's
 * training id. setData replaces the list by reference rather than appending.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.SafeEducationDetailActivity;
import com.peltatra.activity.SafeEducationTestRecordActivity;
import com.peltatra.bean.SafeEducationBean;

import java.util.ArrayList;
import java.util.List;

public class SafeEducationListAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * setData swaps this for the caller's list, so calling cleanData after setData clears that
     * caller's list too.
     */
    private List<SafeEducationBean.Item> listBeans = new ArrayList<>();

    public SafeEducationListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<SafeEducationBean.Item> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_education, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            SafeEducationBean.Item item = listBeans.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The status codes follow the comment on each case; for any other code the label and
            // button text stay as the recycled row last showed them.
            switch (item.getStatus()) {
//                    待学习
                case 0:
                    ((ItemViewHolder) holder).tv_status.setText("待学习");
                    ((ItemViewHolder) holder).bt_set.setText("去学习");
                    break;
//                    待考试
                case 10:
                    ((ItemViewHolder) holder).tv_status.setText("待考试");
                    ((ItemViewHolder) holder).bt_set.setText("去考试");
                    break;
//                    考试不通过
                case 20:
                    ((ItemViewHolder) holder).tv_status.setText("待考试");
                    ((ItemViewHolder) holder).bt_set.setText("重新考试");
                    break;
//            待确认
                case 30:
                    ((ItemViewHolder) holder).tv_status.setText("待确认");
                    ((ItemViewHolder) holder).bt_set.setText("去签字拍照确认");
                    break;
                default:
                    break;
            }
            // Only status 30 shows the score block; every other status hides both the score and
            // rejection blocks so a recycled row does not keep them.
            if (item.getStatus() == 30) {
                itemViewHolder.ll_result.setVisibility(View.VISIBLE);
                itemViewHolder.tv_result_1.setText(item.getTest_score());
                itemViewHolder.tv_result_2.setText(item.getStandard_score());
                // The rejection block shows only when a reason is present; TextUtils.isEmpty
                // treats both null and an empty string as absent.
                if (!TextUtils.isEmpty(item.getReject_reason())) {
                    itemViewHolder.ll_reject.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_refused.setText(item.getReject_reason());
                } else {
                    itemViewHolder.ll_reject.setVisibility(View.GONE);
                }
            } else {
                itemViewHolder.ll_result.setVisibility(View.GONE);
                itemViewHolder.ll_reject.setVisibility(View.GONE);
            }

            itemViewHolder.tv_title.setText(item.getCourse_title());
            itemViewHolder.tv_time.setText("结束日期：" + item.getEnd_time());
            // The bar and the text use the same value, so a train progress of 45 sets the bar to
            // 45 and shows 45%.
            itemViewHolder.pbar.setProgress(item.getTrain_progress());
            itemViewHolder.tv_progress.setText(item.getTrain_progress() + "%");
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_title;
        private TextView tv_refused;
        private TextView tv_progress;
        private TextView tv_result_1;
        private TextView tv_result_2;
        /**
         * Only used as a click target, which opens the test record screen.
         */
        private TextView tv_result_get;
        private Button bt_set;
        private LinearLayout ll_reject;
        private LinearLayout ll_result;
        private ProgressBar pbar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_result_1 = itemView.findViewById(R.id.tv_result_1);
            tv_result_2 = itemView.findViewById(R.id.tv_result_2);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            pbar = itemView.findViewById(R.id.pbar);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_refused = itemView.findViewById(R.id.tv_refused);
            ll_reject = itemView.findViewById(R.id.ll_reject);
            ll_result = itemView.findViewById(R.id.ll_result);
            tv_result_get = itemView.findViewById(R.id.tv_result_get);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_time = itemView.findViewById(R.id.tv_time);
            bt_set = itemView.findViewById(R.id.bt_set);
            // The button and the result text handle their own clicks, so the row listener only
            // sees taps elsewhere on the row.
            bt_set.setOnClickListener(this);
            tv_result_get.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks while the holder has no adapter position, which would otherwise index
            // the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Branches on the clicked view's id; a view that is neither the button nor the result
            // text is the row itself.
            if (v.getId() == R.id.bt_set) {
                onItemClickListener.onItemClickListener(listBeans.get(getAdapterPosition()));
            } else if (v.getId() == R.id.tv_result_get) {
                context.startActivity(new Intent(context, SafeEducationTestRecordActivity.class).putExtra("train_id", listBeans.get(getAdapterPosition()).getTrain_id()));
            } else {
                context.startActivity(new Intent(context, SafeEducationDetailActivity.class).putExtra("train_id", listBeans.get(getAdapterPosition()).getTrain_id()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SafeEducationBean.Item item);
    }
}
