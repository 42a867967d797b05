/*
 * Lists meetings in a RecyclerView. Each row shows the meeting content rendered from HTML, a
 * publish-time line and a confirm-time line. setData appends records and cleanData empties them,
 * and each call rebinds all rows. Tapping a row passes that meeting's URL and a fixed title to
 * JumpUtils.jumpToBrowser, using the Context given to the constructor.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.MeetListBean;
import com.peltatra.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetListAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. setData appends and does not replace, so a refresh has to call cleanData first
     * to avoid repeated rows.
     */
    private ArrayList<MeetListBean.List> messageList = new ArrayList<>();
    private ClickItemListener clickItemListener;
    private Context context;

    public MeetListAdapter(Context context, ClickItemListener clickItemListener) {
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
     * Adds the given meetings after the existing ones and rebinds. A null list throws from addAll.
     */
    public void setData(List<MeetListBean.List> list) {
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meet, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            MeetListBean.List data = messageList.get(position);
            if (data != null) {
                // The content is parsed as HTML, so markup such as bold or line-break tags shows
                // as styled text and not as raw tags.
                viewHolder.tv_title.setText(Html.fromHtml(data.getMeeting_content()));
                // The time fields get a fixed label in front, "发布时间：" for the meeting time and
                // "确认时间：" for the confirm time, before they are shown.
                viewHolder.tv_time.setText("发布时间："+data.getMeeting_time());
                viewHolder.tv_content.setText("确认时间："+data.getConfirm_time());
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_title;//标题
        private TextView tv_time;//时间
        private TextView tv_content;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps while the row has no adapter position, so no lookup is made at index
            // -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            JumpUtils.jumpToBrowser(context,messageList.get(getAdapterPosition()).getUrl(),"会议详情");
        }
    }
}
