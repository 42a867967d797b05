/*
 * Shows ticket photos in square cells, each a third of the screen width, with a status strip that
 * reflects the photo's confirmation state. Callers fill it through setData, which appends, and
 * call cleanData first when replacing the contents. onBindViewHolder reads the shared listBeans by
 * position, and the click handler reads the same list to pass the tapped item's ticket_photo value
 * to the listener.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.TicketImageBean;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketImageListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Backing list. setData appends to it rather than replacing it, so call cleanData first to
     * swap in a new set of results.
     */
    private List<TicketImageBean.Data> listBeans = new ArrayList<>();
    /**
     * Receives the ticket_photo value of whichever cell is tapped.
     */
    private TicketImageListAdapter.OnItemClickListener onItemDeleteListener;

    public TicketImageListAdapter(Context context, TicketImageListAdapter.OnItemClickListener onItemDeleteListener) {
        this.context = context;
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<TicketImageBean.Data> list) {
        // ArrayList.addAll throws a NullPointerException on a null list, so callers must pass an
        // empty list instead of null.
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_image, parent, false);
        TicketImageListAdapter.ItemViewHolder viewHolder = new TicketImageListAdapter.ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TicketImageListAdapter.ItemViewHolder) {
            TicketImageBean.Data data = listBeans.get(position);
            // A null entry skips binding, so the recycled view keeps whatever it showed last.
            if (data != null) {
                TicketImageListAdapter.ItemViewHolder viewHolder = (TicketImageListAdapter.ItemViewHolder) holder;
                ImageUtils.loadImage(context, data.getTicket_photo(), viewHolder.image);
                // Status -1 hides the strip. Status 1 shows confirm_status_txt in green, and
                // status 0 shows error_reason in red; both show confirm_time_txt. Any other value
                // leaves the strip as it was.
                if (data.getConfirm_status() == -1) {
                    viewHolder.ll_status.setVisibility(View.GONE);
                } else if (data.getConfirm_status() == 1) {
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.loading_cricle_green));
                    viewHolder.ll_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status.setText(data.getConfirm_status_txt());
                    viewHolder.tv_time.setText(data.getConfirm_time_txt());
                } else if (data.getConfirm_status() == 0) {
                    viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.ll_status.setVisibility(View.VISIBLE);
                    viewHolder.tv_status.setText(data.getError_reason());
                    viewHolder.tv_time.setText(data.getConfirm_time_txt());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_status;
        private ImageView image;
        private TextView tv_status;
        private TextView tv_time;
        private FrameLayout img_layout;

        public ItemViewHolder(View view) {
            super(view);
            ll_status = view.findViewById(R.id.ll_status);
            tv_status = view.findViewById(R.id.tv_status);
            tv_time = view.findViewById(R.id.tv_time);
            image = view.findViewById(R.id.image);
            img_layout = view.findViewById(R.id.img_layout);
            // The cell side is a third of the screen width after 30 dip are taken off. For
            // example, a 1080 px screen where 30 dip is 90 px gives (1080 - 90) / 3 = 330 px.
            int length = ((BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 30)) / 3);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(length, length);
            // setMargins takes raw pixels, so this 5 is not scaled by screen density.
            para.setMargins(5, 5, 5, 5);
            img_layout.setLayoutParams(para);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position can be NO_POSITION while a change is pending, or past
                    // the end if the list was cleared. Both cases are filtered out before indexing
                    // listBeans.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= listBeans.size()) {
                        return;
                    }
                    onItemDeleteListener.onItemClick(listBeans.get(position).getTicket_photo());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String image);
    }
}
