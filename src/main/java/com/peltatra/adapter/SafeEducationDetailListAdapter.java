/*
 * Builds a safety-training detail list: one row per courseware item, followed by one extra row for
 * the test, so the item count is always the courseware count plus one. setData supplies the
 * courseware list, the test info, a numeric status and a training id in one call. The status and
 * the history flag then decide how the test row looks and where its clicks go. A click on a
 * courseware row sends the clicked item to the listener, while a click on the test row either
 * starts an activity with the training id or reports a type code to the listener.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.PhotoSignActivity;
import com.peltatra.activity.SafeEducationTestRecordActivity;
import com.peltatra.bean.SafeEducationDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SafeEducationDetailListAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * setData swaps this for the caller's list by reference, so after that call cleanData clears
     * the caller's own list.
     */
    private List<SafeEducationDetailBean.Courseware_List> courseware_lists = new ArrayList<>();
    private SafeEducationDetailBean.Test_Info test_info;
    /**
     * View type codes; getItemViewType returns TestItem only for the position just past the last
     * courseware item.
     */
    private int ContentItem = 0;
    private int TestItem = 1;
    /**
     * Set from the constructor and also forced to true by setData when status is 40; setData never
     * sets it back to false.
     */
    private boolean history;
    private int status;
    private String train_id = "";

    public SafeEducationDetailListAdapter(Context context, OnItemClickListener onItemClickListener, boolean history) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.history = history;
    }

    public void cleanData() {
        courseware_lists.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all four values at once, unlike the other adapters here, which append.
     */
    public void setData(List<SafeEducationDetailBean.Courseware_List> courseware_lists, SafeEducationDetailBean.Test_Info test_info, int status, String train_id) {
        this.courseware_lists = courseware_lists;
        this.test_info = test_info;
        this.status = status;
        this.train_id = train_id;
        if (status == 40) {
            history = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three courseware items, positions 0 to 2 are content rows and position 3 is the
        // test row; with an empty list, position 0 is the test row.
        if (position == courseware_lists.size()) {
            return TestItem;
        }
        return ContentItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ContentItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_detail, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_test, parent, false);
            return new ItemViewTestHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Content rows exist only at positions below the list size; this check skips binding
            // when the list is empty.
            if (courseware_lists.size() > 0) {
                SafeEducationDetailBean.Courseware_List item = courseware_lists.get(position);
                if (item != null) {
                    ((ItemViewHolder) holder).tv_index.setText((position + 1) + "");
                    ((ItemViewHolder) holder).tv_title.setText(item.getCourseware_name());
                    ((ItemViewHolder) holder).tv_time.setText("时长：" + item.getCourseware_duration_txt());
                    ((ItemViewHolder) holder).pbar.setProgress(item.getProgress());
                    ((ItemViewHolder) holder).tv_progress.setText(item.getProgress() + "%");
                    // Both branches set every color and the background because rows are recycled:
                    // a row grayed out for a finished item must get its normal look back when it
                    // is rebound to an item below 100.
                    if (item.getProgress() < 100) {
                        ((ItemViewHolder) holder).tv_title.setTextColor(Color.parseColor("#333333"));
                        ((ItemViewHolder) holder).tv_time.setTextColor(Color.parseColor("#666666"));
                        ((ItemViewHolder) holder).tv_do.setText("去学习");
                        ((ItemViewHolder) holder).tv_do.setTextColor(((ItemViewHolder) holder).tv_do_color);
                        ((ItemViewHolder) holder).tv_do.setBackground(context.getDrawable(R.drawable.theme_corners));
                    } else {
                        ((ItemViewHolder) holder).tv_do.setText("查看");
                        ((ItemViewHolder) holder).tv_title.setTextColor(context.getResources().getColor(R.color.gray));
                        ((ItemViewHolder) holder).tv_time.setTextColor(context.getResources().getColor(R.color.gray));
                        ((ItemViewHolder) holder).tv_do.setTextColor(context.getResources().getColor(R.color.gray));
                        ((ItemViewHolder) holder).tv_do.setBackground(context.getDrawable(R.drawable.theme_line_corners));
                    }
                }
            }
        } else if (holder instanceof SafeEducationDetailListAdapter.ItemViewTestHolder) {
            SafeEducationDetailBean.Test_Info item = test_info;
            if (item != null) {
                ((ItemViewTestHolder) holder).tv_title.setText(item.getTest_title());
                ((ItemViewTestHolder) holder).tv_time.setText("时长：" + item.getTest_duration_txt());
                ((ItemViewTestHolder) holder).tv_score.setText("满分：" + item.getFull_score() + "，达标：" + item.getStandard_score());
                // Status 30 or the history flag takes the else branch. Otherwise only statuses 10
                // and 20 update the row; any other status, such as 0, leaves the row's text,
                // colors and button as they were last bound.
                if (status != 30 && !history) {
                    if (status == 10 || status == 20) {
                        ((ItemViewTestHolder) holder).tv_title.setTextColor(Color.parseColor("#333333"));
                        ((ItemViewTestHolder) holder).tv_time.setTextColor(Color.parseColor("#333333"));
                        ((SafeEducationDetailListAdapter.ItemViewTestHolder) holder).tv_test.setText("去考试");
                        ((SafeEducationDetailListAdapter.ItemViewTestHolder) holder).bt_take.setVisibility(View.GONE);
                    }
                } else {
                    ((ItemViewTestHolder) holder).tv_title.setTextColor(context.getResources().getColor(R.color.gray));
                    ((ItemViewTestHolder) holder).tv_time.setTextColor(context.getResources().getColor(R.color.gray));
                    ((ItemViewTestHolder) holder).tv_test.setTextColor(context.getResources().getColor(R.color.gray));
                    ((ItemViewTestHolder) holder).tv_test.setBackground(context.getDrawable(R.drawable.theme_line_corners));
                    ((ItemViewTestHolder) holder).tv_test.setText("查看");
                    // The take button appears only for status 30 outside history mode. For
                    // example, status 30 with history false shows it, while status 40 hides it
                    // because setData turned history on.
                    if (history) {
                        ((SafeEducationDetailListAdapter.ItemViewTestHolder) holder).bt_take.setVisibility(View.GONE);
                    } else {
                        ((SafeEducationDetailListAdapter.ItemViewTestHolder) holder).bt_take.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the test row, which exists even when test_info is null; binding then
        // skips filling it.
        return courseware_lists.size() + 1;
    }

    /**
     * Despite its name, returns the number of courseware rows, which is also the position of the
     * test row.
     */
    public int getContentItem() {
        return courseware_lists.size();
    }

    public SafeEducationDetailBean.Courseware_List getItem(int position) {
        return courseware_lists.get(position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_index;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_progress;
        private TextView tv_do;
        /**
         * Captured once from the inflated layout so onBindViewHolder can restore the original text
         * colors after a row has been grayed out.
         */
        private ColorStateList tv_do_color;
        private ProgressBar pbar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_do = itemView.findViewById(R.id.tv_do);
            tv_do_color = tv_do.getTextColors();
            pbar = itemView.findViewById(R.id.pbar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click can arrive after the data changed but before layout, when the holder has no
            // adapter position; the click is then dropped rather than indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClickListener.onItemClickListener(courseware_lists.get(getAdapterPosition()));
        }
    }

    private class ItemViewTestHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_score;
        private TextView tv_test;
        private Button bt_take;

        public ItemViewTestHolder(View itemView) {
            super(itemView);
            bt_take = itemView.findViewById(R.id.bt_take);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_test = itemView.findViewById(R.id.tv_test);
            tv_test.setOnClickListener(this);
            bt_take.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Two views share this handler. bt_take with status 30 opens the photo-sign screen,
            // passing the training id under the key id; with any other status it reports type 1 to
            // the listener.
            if (v.getId() == R.id.bt_take) {
                if (status == 30) {
                    context.startActivity(new Intent(context, PhotoSignActivity.class).putExtra("id", train_id));
                } else {
                    onItemClickListener.onItemClickTestListener(1);
                }
            } else if (v.getId() == R.id.tv_test) {
                // tv_test opens the test record screen when status is 30 or history mode is on,
                // which matches the grayed view the bind step shows; otherwise it reports type 0.
                if (status == 30 || history) {
                    context.startActivity(new Intent(context, SafeEducationTestRecordActivity.class).putExtra("train_id", train_id));
                } else {
                    onItemClickListener.onItemClickTestListener(0);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SafeEducationDetailBean.Courseware_List item);

        /**
         * @param type 0：点击去考试，1：点击 bt_take 按钮
         */
        void onItemClickTestListener(int type);
    }
}
