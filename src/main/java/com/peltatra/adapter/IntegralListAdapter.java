/*
 * Renders a ranked list. Rows 0, 1 and 2 get white text, the jiangbei icon, and the
 * red_to_pink_corners, violet_to_pink_corners or blue_to_pink_corners background. Every later row
 * gets deep gray text and the gray_line_cricle drawable as both icon and background. Each row
 * shows its rank as position + 1. A tap on any row calls OnItemClickListener.onItemClick with no
 * argument.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;

import java.util.ArrayList;
import java.util.List;

public class IntegralListAdapter extends RecyclerView.Adapter{

    /**
     * Only its size is read, through getItemCount; addData appends to it and cleanData empties it.
     */
    private List<String> listBeans = new ArrayList<>();
    private Context context;
    /**
     * Must be non-null, because ItemViewHolder.onClick calls it without a check.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        public void onItemClick();
    }

    public IntegralListAdapter(Context context,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData(){
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void addData(List<String> datas){
        listBeans.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sign_rank, viewGroup, false);
            return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if(listBeans.size() >= 0) {
                // The first three positions are styled as top ranks, each with its own background
                // drawable.
                if (position == 0) {
                    itemViewHolder.tv_name.setTextColor(Color.WHITE);
                    itemViewHolder.tv_all_counts.setTextColor(Color.WHITE);
                    itemViewHolder.tv_money.setTextColor(Color.WHITE);
                    itemViewHolder.tv_index.setTextColor(Color.WHITE);
                    itemViewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                    itemViewHolder.ll_layout.setBackgroundResource(R.drawable.red_to_pink_corners);
                } else if (position == 1) {
                    itemViewHolder.tv_name.setTextColor(Color.WHITE);
                    itemViewHolder.tv_all_counts.setTextColor(Color.WHITE);
                    itemViewHolder.tv_money.setTextColor(Color.WHITE);
                    itemViewHolder.tv_index.setTextColor(Color.WHITE);
                    itemViewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                    itemViewHolder.ll_layout.setBackgroundResource(R.drawable.violet_to_pink_corners);
                } else if (position == 2) {
                    itemViewHolder.tv_name.setTextColor(Color.WHITE);
                    itemViewHolder.tv_all_counts.setTextColor(Color.WHITE);
                    itemViewHolder.tv_money.setTextColor(Color.WHITE);
                    itemViewHolder.tv_index.setTextColor(Color.WHITE);
                    itemViewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                    itemViewHolder.ll_layout.setBackgroundResource(R.drawable.blue_to_pink_corners);
                } else {
                    // Every branch sets all four text colors, the icon and the background.
                    // RecyclerView reuses holders, so a holder that once showed rank 1 would keep
                    // its white text unless a later bind resets it.
                    itemViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                    itemViewHolder.tv_all_counts.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                    itemViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                    itemViewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                    itemViewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.gray_line_cricle));
                    itemViewHolder.ll_layout.setBackgroundResource(R.drawable.gray_line_cricle);
                }
            }else{
                itemViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                itemViewHolder.tv_all_counts.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                itemViewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                itemViewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                itemViewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.gray_line_cricle));
                itemViewHolder.ll_layout.setBackgroundResource(R.drawable.gray_line_cricle);
            }
            // Rank text is position + 1, so the row at position 0 reads 1.
            itemViewHolder.tv_index.setText(String.valueOf(position+1));

        }
    }

    @Override
    public int getItemCount() {
        // Reports ten rows beyond the list size: an empty list still gives ten rows ranked 1 to
        // 10, and five strings give fifteen.
        return listBeans.size()+10;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public LinearLayout ll_layout;
        public TextView tv_name;
        public TextView tv_all_counts;
        public TextView tv_money;
        public TextView tv_index;
        public ImageView iv_index;

        public ItemViewHolder(View view) {
            super(view);
            ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            iv_index = view.findViewById(R.id.iv_index);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_all_counts = view.findViewById(R.id.tv_all_counts);
            tv_money = view.findViewById(R.id.tv_money);
            tv_index = (TextView) view.findViewById(R.id.tv_index);

            // The holder is its own click listener, so a tap on any row goes through onClick
            // below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes no position or data, so the receiver cannot tell from this call which row was
            // tapped.
            onItemClickListener.onItemClick();
        }
    }
}
