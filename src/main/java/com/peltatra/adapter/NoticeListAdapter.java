/*
 * Shows a list of notices, each row giving the publisher and send time followed by "发布", the
 * content, and a "new" flag while the notice is unread. setData appends and cleanData empties, and
 * each rebinds the whole list. Tapping a row hands its adapter position and the notice id to
 * ClickItemListener. setRead takes a position, marks that entry's is_read as 1 and rebinds, which
 * hides its flag.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<NoticeBean.Data> messageList = new ArrayList<>();
    private ClickItemListener clickItemListener;

    public NoticeListAdapter(Context context, ClickItemListener clickItemListener) {
        this.context = context;
        this.clickItemListener = clickItemListener;
    }

    public void cleanData() {
        messageList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<NoticeBean.Data> data) {
        messageList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into messageList, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public void setRead(int position) {
        messageList.get(position).setIs_read(1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            NoticeBean.Data message = messageList.get(position);
            if (message != null) {
                itemViewHolder.tv_time.setText(message.getAdmin_name() + " " + message.getSend_time() + "发布");
                itemViewHolder.tv_content.setText(message.getContent());
                // Only is_read 0 shows the flag; 1 or any other value hides it.
                itemViewHolder.iv_new_flag.setVisibility(message.getIs_read() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_new_flag;
        private TextView tv_time, tv_title, tv_content;

        public ItemViewHolder(@NonNull View view) {
            super(view);

            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);
            iv_new_flag = view.findViewById(R.id.iv_new_flag);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the holder has no adapter position, such as after
            // notifyDataSetChanged and before the next layout, because the position is used as a
            // list index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The second argument is the notice's id, passed into the parameter the interface
            // calls content.
            clickItemListener.click(position, messageList.get(position).getId());
        }
    }

    public interface ClickItemListener {
        void click(int position, String content);
    }
}
