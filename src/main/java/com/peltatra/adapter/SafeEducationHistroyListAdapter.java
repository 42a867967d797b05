/*
 * Lists finished safety-training courses, one row each with the course title, end date and
 * completion time. Records build up through setData, which appends to the adapter's own list, and
 * cleanData empties it. A tap anywhere on a row passes that row's item to the listener given to
 * the constructor.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.SafeEducationBean;

import java.util.ArrayList;
import java.util.List;

public class SafeEducationHistroyListAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<SafeEducationBean.Item> listBeans = new ArrayList<>();
    private int ItemType = 0;
    private int TestType = 1;

    public SafeEducationHistroyListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<SafeEducationBean.Item> listBeans) {
        // Appends, so two calls with the same two items yield four rows; call cleanData first to
        // replace the contents.
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_education_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Both dates are shown as the strings the item returns, each placed after a fixed
            // label.
            SafeEducationBean.Item item = listBeans.get(position);
            ((ItemViewHolder) holder).tv_title.setText(item.getCourse_title());
            ((ItemViewHolder) holder).tv_time.setText("结束日期：" + item.getEnd_time());
            ((ItemViewHolder) holder).tv_post_time.setText("完成时间：" + item.getConfirm_time());
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_time;
        private TextView tv_title;
        private TextView tv_post_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_post_time = itemView.findViewById(R.id.tv_post_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            // tv_time is bound to the view with id tv_end_time, which holds the end date.
            tv_time = itemView.findViewById(R.id.tv_end_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Drops clicks that arrive while the holder has no adapter position, for example just
            // after the data changed, instead of indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClickListener.onItemClickListener(listBeans.get(getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(SafeEducationBean.Item item);
    }
}
