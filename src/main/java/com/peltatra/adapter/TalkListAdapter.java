/*
 * Binds intercom voice messages. Messages whose uid equals the current user's uid from UserUtils
 * use the right-hand layout, and all others use the left-hand layout. Each row shows the name, the
 * time, the duration followed by '', and the avatar, or a default drawable when the avatar is
 * empty. The bubble width grows with the duration, up to a screen-based maximum. Tapping a bubble
 * passes that message's intercom URL to the ClickItemListener. setData replaces the list by
 * reference, and cleanData empties the current list in place.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.TalkListBean;
import com.peltatra.utils.UserUtils;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;

import java.util.ArrayList;

public class TalkListAdapter extends RecyclerView.Adapter {

    /**
     * 消息列表
     */
    private ArrayList<TalkListBean.Data> messageList = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * View-type codes. onCreateViewHolder checks only for ITEM_LEFT and inflates the right-hand
     * layout for every other type.
     */
    private int ITEM_LEFT = 0;
    private int ITEM_RIGHT = 1;

    /**
     * 单击事件
     */
    private ClickItemListener clickItemListener;

    public TalkListAdapter(Context context, ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
        this.context = context;
    }

    /**
     * 清空数据
     */
    public void cleanData() {
        // Clears the list in place, which also empties the list most recently passed to setData.
        messageList.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param messageList
     */
    public void setData(ArrayList<TalkListBean.Data> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (messageList.size() > 0) {
            // Compares the message uid with the current user's uid using equals, so each message
            // must have a non-null uid. The result decides left or right for that position.
            if (messageList.get(position).getUid().equals(UserUtils.getUserInfo().getUid())) {
                return ITEM_RIGHT;
            } else {
                return ITEM_LEFT;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ITEM_LEFT, including -1, inflates the right-hand layout and holder.
        if (viewType == ITEM_LEFT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_left, parent, false);
            return new ItemLeftViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_right, parent, false);
            return new ItemRightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips binding, so a recycled holder keeps the previous message's text and
        // bubble width.
        final TalkListBean.Data data = messageList.get(position);
        if (data != null) {
            if (holder instanceof ItemLeftViewHolder) {
                ((ItemLeftViewHolder) holder).tv_name.setText(data.getReal_name());
                ((ItemLeftViewHolder) holder).tv_add_time.setText(data.getAdd_time());
                ((ItemLeftViewHolder) holder).tv_talk_time.setText(data.getIntercom_time_length() + "''");
                // TextUtils.isEmpty treats null and "" alike, so both show the built-in head
                // drawable instead of loading an image.
                if (TextUtils.isEmpty(data.getAvatar())) {
                    ((ItemLeftViewHolder) holder).iv_head.setImageResource(R.drawable.iv_head);
                } else {
                    ImageUtils.loadCircleImage(context, data.getAvatar(), ((ItemLeftViewHolder) holder).iv_head);
                }
                //设置对话区域长度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        BaseUtils.dipToPixels(context, 60));
                //原始设置
                int width = data.getIntercom_time_length() * 30;
                // Bubble width grows 30 px per unit of intercom length on top of a 100dp base. It
                // is replaced by screen width less 20dp once the raw width exceeds screen width
                // less 120dp. Example: on a 1080 px screen where 100dp is 300 px and 20dp is 60
                // px, length 10 gives 300 + 300 = 600 px; length 30 gives 900, which is over 720,
                // so 1020 px.
                if (width + BaseUtils.dipToPixels(context, 100) > (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 20))) {
                    layoutParams.width = BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 20);
                } else {
                    layoutParams.width = width + BaseUtils.dipToPixels(context, 100);
                }
                ((ItemLeftViewHolder) holder).ll_bg.setLayoutParams(layoutParams);
            }
            // This is a separate if rather than else-if, but a holder is only ever one of the two
            // types, so only one branch runs.
            if (holder instanceof ItemRightViewHolder) {
                ((ItemRightViewHolder) holder).tv_name.setText(data.getReal_name());
                ((ItemRightViewHolder) holder).tv_add_time.setText(data.getAdd_time());
                ((ItemRightViewHolder) holder).tv_talk_time.setText(data.getIntercom_time_length() + "''");
                if (TextUtils.isEmpty(data.getAvatar())) {
                    ((ItemRightViewHolder) holder).iv_head.setImageResource(R.drawable.iv_head);
                } else {
                    ImageUtils.loadCircleImage(context, data.getAvatar(), ((ItemRightViewHolder) holder).iv_head);
                }
                //设置对话区域长度
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        BaseUtils.dipToPixels(context, 60));
                //原始设置
                int width = data.getIntercom_time_length() * 30;
                // This is the same width rule as in the left branch. A change to one branch has to
                // be made in the other too, or left and right bubbles will size differently.
                if (width + BaseUtils.dipToPixels(context, 100) > (BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 20))) {
                    layoutParams.width = BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 20);
                } else {
                    layoutParams.width = width + BaseUtils.dipToPixels(context, 100);
                }
                ((ItemRightViewHolder) holder).ll_bg.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so after cleanData the list shows no rows.
        return messageList.size();
    }

    /**
     * 左边对话的holder
     */
    private class ItemLeftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_talk_time;
        private TextView tv_add_time;
        private LinearLayout ll_bg;

        public ItemLeftViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_add_time = view.findViewById(R.id.tv_add_time);
            tv_talk_time = view.findViewById(R.id.tv_talk_time);
            ll_bg = view.findViewById(R.id.ll_bg);
            ll_bg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // RecyclerView returns NO_POSITION when the item has been removed or the layout is
            // pending, and looking up that index would fail.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The URL is passed on unchecked, so the listener receives whatever the message holds,
            // null included.
            clickItemListener.click(messageList.get(position).getIntercom_url());
        }
    }

    /**
     * 右边对象的holder
     */
    private class ItemRightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_talk_time;
        private TextView tv_add_time;
        private LinearLayout ll_bg;


        public ItemRightViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_add_time = view.findViewById(R.id.tv_add_time);
            tv_talk_time = view.findViewById(R.id.tv_talk_time);
            ll_bg = view.findViewById(R.id.ll_bg);
            ll_bg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This is the same position guard as the left holder, needed for the same reason.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            clickItemListener.click(messageList.get(position).getIntercom_url());
        }
    }

    /**
     * 点击单击事件
     */
    public interface ClickItemListener {
        /**
         * Receives the intercom URL of the tapped message.
         */
        void click(String url);
    }
}
