/*
 * Lists ticket submissions, one row per entry, showing driver and car, the submit and review
 * times, the ticket date range and three counts. setData fills the list and cleanData empties it;
 * both refresh the whole RecyclerView. getAllData exposes the same list, so a caller can map the
 * position passed to its OnItemClickListener back to an entry.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.TicketListBean;

import java.util.ArrayList;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TicketListBean.List> dutyListBeans = new ArrayList<>();
    private TicketListAdapter.OnItemClickListener onItemClickListener;

    public TicketListAdapter(Context context, TicketListAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        dutyListBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so call cleanData first when loading a fresh list.
     */
    public void setData(ArrayList<TicketListBean.List> list) {
        dutyListBeans.addAll(list);
        notifyDataSetChanged();
    }

    public List<TicketListBean.List> getAllData() {
        // Returns the live backing list rather than a copy. Changes made through it do not reach
        // the RecyclerView until a notify call.
        return dutyListBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        TicketListAdapter.ItemViewHolder viewHolder = new TicketListAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TicketListAdapter.ItemViewHolder) {
            TicketListBean.List list = dutyListBeans.get(position);
            TicketListAdapter.ItemViewHolder viewHolder = (TicketListAdapter.ItemViewHolder) holder;
            // Shows the name followed by the car number in brackets; for example, driver X with
            // car Y gives X(Y).
            viewHolder.tv_name.setText(list.getDriver_name() + "(" + list.getCar_number() + ")");
            viewHolder.tv_time.setText(list.getAdd_time() + "提交");
            // The review-time row is visible only when a confirm time exists, but its text is set
            // below either way.
            if (TextUtils.isEmpty(list.getConfirm_time()))
                viewHolder.tv_confirm_time.setVisibility(View.GONE);
            else viewHolder.tv_confirm_time.setVisibility(View.VISIBLE);
            viewHolder.tv_confirm_time.setText(list.getConfirm_time() + "审核");
            // Each of start_time and end_time must split on '-' into at least three parts, or
            // indexing throws. Parts [1] and [2] of each are shown as a-b至c-d. A row without
            // start_time keeps its previous range text.
            if (!TextUtils.isEmpty(list.getStart_time())) {
                String[] start_time = list.getStart_time().split("-");
                String[] end_time = list.getEnd_time().split("-");
                viewHolder.tv_ticket_time.setText(start_time[1] + "-" + start_time[2] + "至" + end_time[1] + "-" + end_time[2]);
            }
            // Concatenating with an empty string turns the count into text before setText.
            viewHolder.tv_counts.setText(list.getTicket_count() + "");
            viewHolder.tv_check_counts.setText(list.getConfirmed_count());
            viewHolder.tv_check_error_counts.setText(list.getError_count());
        }
    }

    @Override
    public int getItemCount() {
        return dutyListBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids change whenever rows move.
        return position;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_confirm_time;
        private TextView tv_ticket_time;
        private TextView tv_counts;
        private TextView tv_check_counts;
        private TextView tv_check_error_counts;

        public ItemViewHolder(View view) {
            super(view);
            tv_confirm_time = view.findViewById(R.id.tv_confirm_time);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_check_counts = view.findViewById(R.id.tv_check_counts);
            tv_check_error_counts = view.findViewById(R.id.tv_check_error_counts);
            tv_ticket_time = view.findViewById(R.id.tv_ticket_time);
            tv_counts = view.findViewById(R.id.tv_counts);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes getAdapterPosition() unchecked. It can be RecyclerView.NO_POSITION (-1), so
            // the listener must check for that before indexing getAllData().
            onItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
