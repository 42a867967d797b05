/*
 * Lists chat groups and opens the chosen group's conversation screen through the Rong IM kit. A
 * group counts as the user's own when its leader equals "driver_" followed by the signed-in user's
 * uid. Binding uses this test to pick the icon, and the click handler repeats it to pass an
 * isMyCreatGroup flag with the conversation route. setData only appends rows, and cleanData
 * removes them all at once.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.ChatGroupListBean;
import com.peltatra.utils.UserUtils;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class ChatGroupListAdapter extends RecyclerView.Adapter {
    private ArrayList<ChatGroupListBean.Group> listBeans = new ArrayList<>();
    private Context context;
    private OnItemDeleteListener onItemDeleteListener;

    public ChatGroupListAdapter(Context context, OnItemDeleteListener onItemDeleteListener) {
        this.context = context;
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(String id);
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows, so a full reload needs cleanData first or groups appear twice.
     */
    public void setData(ArrayList<ChatGroupListBean.Group> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatgroup, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ChatGroupListBean.Group group = listBeans.get(position);
            if (group != null) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // equals is called on the leader, so every group needs a non-null leader and the
                // user info must be available for its uid. Both branches set the same name and
                // differ only in the icon.
                if (group.getGroup_leader().equals("driver_" + UserUtils.getUserInfo().getUid())){
                    itemHolder.tv_name.setText(group.getGroup_name());
                    itemHolder.iv_group.setImageResource(R.drawable.group_my);
                }else {
                    itemHolder.tv_name.setText(group.getGroup_name());
                    itemHolder.iv_group.setImageResource(R.drawable.group_other);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_group;
        private TextView tv_name;
        private LinearLayout ll_delete;

        public ItemViewHolder(View view) {
            super(view);
            iv_group = view.findViewById(R.id.iv_group);
            tv_name = view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The position is read at click time, so the flag and group id come from the
                    // row as it stands after any data change. The bundle is handed to RouteUtils
                    // together with the GROUP conversation type and that group id.
                    bundle.putBoolean("isMyCreatGroup", listBeans.get(getBindingAdapterPosition()).getGroup_leader().equals("driver_"+UserUtils.getUserInfo().getUid()));
                    RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.GROUP,
                            listBeans.get(getBindingAdapterPosition()).getGroup_id(), bundle);
                }
            });

        }
    }
}
