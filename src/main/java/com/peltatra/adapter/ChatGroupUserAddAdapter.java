/*
 * Shows a group's member tiles in a RecyclerView followed by two fixed control tiles, an add tile
 * and then a remove tile, each a square a fifth of the screen width less 100dp. getItemCount
 * reports two more rows than the member list holds, and getItemViewType sends the two trailing
 * positions to the control holders. The control holders only forward taps to the
 * ImageClickListener given at construction. The adapter itself changes the member list only in
 * addList and cleanImg.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.DriverBean;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;

import java.util.ArrayList;

/**
 * 群组用户列表添加用户适配器
 */
public class ChatGroupUserAddAdapter extends RecyclerView.Adapter {
    /**
     * Holds the list passed to addList by reference, so the caller, getLists and this adapter all
     * see and change the same object.
     */
    private ArrayList<DriverBean.Item> lists = new ArrayList<>();
    private ImageClickListener imageClickListener;
    /**
     * View type codes: ADD_ITEM and REDUCE_ITEM mark the two tiles after the members, and
     * USER_ITEM marks every member row.
     */
    private int ADD_ITEM = 0;
    private int REDUCE_ITEM = 1;
    private int USER_ITEM = 2;
    private Context context;
    private int size;
    /**
     * Usable width for five tiles per row. For example, a 1080px screen at density 3 gives 1080 -
     * 300 = 780px, so each tile is 780 / 5 = 156px square.
     */
    private int sw;
    private boolean isEdit = true;

    public ChatGroupUserAddAdapter(Context context, ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
        this.context = context;
        sw = BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context, 100);//左右边距
    }

    public void setImageSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so after addList this also empties the caller's list. The add and
     * remove tiles stay, because the count never drops below two.
     */
    public void cleanImg() {
        lists.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list with the caller's own instance. A null argument would make
     * getItemCount throw a NullPointerException on the next layout.
     */
    public void addList(ArrayList<DriverBean.Item> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the members map to the controls. With three members, positions 0 to 2 are
        // users, 3 is add and 4 is remove.
        if (position == lists.size()) {
            return ADD_ITEM;
        }
        if (position == lists.size() + 1) {
            return REDUCE_ITEM;
        }
        return USER_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADD_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_user, parent, false);
            return new ItemAddViewHolder(view);
        }
        if (viewType == REDUCE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_user, parent, false);
            return new ItemReduceViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_user, parent, false);
        return new ItemUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemUserViewHolder) {
            // With an empty list the only positions are 0 and 1, which are the two control tiles,
            // so a user holder is not bound then. The guard keeps lists.get from running on an
            // empty list.
            if (lists.size() > 0) {
                ItemUserViewHolder itemHolder = (ItemUserViewHolder) holder;
                DriverBean.Item item = lists.get(position);
                if (item != null) {
                    // Members without an avatar URL fall back to the default head drawable;
                    // otherwise the avatar is loaded as a circle.
                    if (TextUtils.isEmpty(item.getAvatar())) {
                        itemHolder.iv_img.setImageResource(R.drawable.iv_head);
                    } else {
                        ImageUtils.loadCircleImage(context, item.getAvatar(), itemHolder.iv_img);
                    }
                    itemHolder.tv_name.setText(item.getReal_name());
                }
            }
        } else if (holder instanceof ItemAddViewHolder) {
            ItemAddViewHolder itemHolder = (ItemAddViewHolder) holder;
            itemHolder.iv_img.setImageResource(R.drawable.iv_add);
        } else if (holder instanceof ItemReduceViewHolder) {
            ItemReduceViewHolder itemHolder = (ItemReduceViewHolder) holder;
            itemHolder.iv_img.setImageResource(R.drawable.iv_reduce);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the add and remove tiles, so the count is at least 2 even with no
        // members.
        return lists.size() + 2;
    }

    public class ItemUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_name;

        public ItemUserViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            // Sets a square of sw / 5 on each side, replacing the layout's own size for the image.
            // All three holders apply the same size so the tiles stay uniform.
            iv_img.setLayoutParams(new LinearLayout.LayoutParams(sw / 5, sw / 5));
        }
    }

    public class ItemAddViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        public ItemAddViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setLayoutParams(new LinearLayout.LayoutParams(sw / 5, sw / 5));
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageClickListener.addItem();
                }
            });
        }
    }

    public class ItemReduceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;

        public ItemReduceViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            iv_img.setLayoutParams(new LinearLayout.LayoutParams(sw / 5, sw / 5));
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageClickListener.deleteItem();
                }
            });
        }
    }

    /**
     * Callbacks for the two control tiles. Neither receives a position, because each control tile
     * appears once, at a fixed place after the members.
     */
    public interface ImageClickListener {
        void addItem();

        void deleteItem();
    }

    /**
     * Returns the live list, not a copy. Changes made through it show only after the next notify
     * call.
     */
    public ArrayList<DriverBean.Item> getLists() {
        return lists;
    }
}
