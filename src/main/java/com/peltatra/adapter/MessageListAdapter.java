/*
 * Shows messages in a RecyclerView with title, send time, content and an unread marker. setData
 * appends, cleanData empties and setRead changes one item, and each of them rebinds all rows.
 * Tapping a row opens MessageDetailActivity with the message as a Serializable extra. It then
 * tells the ClickItemListener the row position and message id, so the caller can act on the read
 * state, for example through setRead.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.activity.MessageDetailActivity;
import com.peltatra.bean.MessageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. Positions passed to setRead and to the click listener are indexes into this
     * list.
     */
    private ArrayList<MessageBean.Data> messageList = new ArrayList<>();
    private ClickItemListener clickItemListener;
    private Context context;

    public MessageListAdapter(Context context, ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
        this.context = context;
    }

    public interface ClickItemListener {
        void click(int index, String id);
    }

    public void cleanData() {
        messageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the given messages after the existing ones and rebinds. Call cleanData first to
     * replace the contents.
     */
    public void setData(List<MessageBean.Data> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets is_read to 1 on the message at position and rebinds, which hides that row's unread
     * marker. An out-of-range position throws IndexOutOfBoundsException.
     */
    public void setRead(int position) {
        messageList.get(position).setIs_read(1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MessageBean.Data data = messageList.get(position);
            if (data != null) {
                viewHolder.tv_title.setText(data.getTitle());
                viewHolder.tv_time.setText(data.getSend_time());
                viewHolder.tv_content.setText(data.getContent());
                // The marker shows only for is_read == 0, and any other value hides it. Both
                // branches are set because recycled rows keep their old visibility.
                if (data.getIs_read() == 0) {
                    viewHolder.iv_new_flag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_new_flag.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_new_flag;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            iv_new_flag = itemView.findViewById(R.id.iv_new_flag);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Returns early when the row has no adapter position, which avoids reading index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The message is sent under the extra key "data". The cast needs MessageBean.Data to
            // implement Serializable, or it throws ClassCastException.
            context.startActivity(new Intent(context, MessageDetailActivity.class).putExtra("data",(Serializable) messageList.get(getAdapterPosition())));
            // The listener is called after the detail screen is started, with the same position
            // and that message's id.
            clickItemListener.click(getAdapterPosition(),messageList.get(getAdapterPosition()).getId());
        }
    }
}
