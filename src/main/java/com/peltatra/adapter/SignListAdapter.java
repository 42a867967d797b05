/*
 * Fills a ranking list whose rows are numbered from 1. The first three positions get white text, a
 * trophy icon, and red, violet or blue gradient backgrounds; all later positions get gray text and
 * gray circle drawables. getView chooses the style and the rank number from the position alone,
 * and does not read any BoxInfoBean. getCount reports five more rows than the data list holds.
 * setData and cleanData both notify the ListView so it redraws.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.BoxInfoBean;

import java.util.ArrayList;

public class SignListAdapter extends BaseAdapter {

    /**
     * 列表数据
     */
    private ArrayList<BoxInfoBean> lists = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context;


    public SignListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置列表数据
     *
     * @param lists
     */
    public void setData(ArrayList<BoxInfoBean> lists) {
        // The caller's list is stored by reference. getData returns that same list, and cleanData
        // empties it in place.
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * 清空列表数据
     */
    public void cleanData() {
        // clear() empties the shared list rather than replacing it, so the caller who passed it in
        // sees it empty too.
        this.lists.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public ArrayList<BoxInfoBean> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        // The count is five rows more than the data. For example, three beans give eight rows
        // numbered 1 to 8, and an empty list still gives five rows. getItem only works for
        // positions below lists.size().
        return lists.size() + 5;
    }

    @Override
    public BoxInfoBean getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when none is recycled. The six child views are looked up once
        // and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_index = convertView.findViewById(R.id.iv_index);
            viewHolder.ll_layout = convertView.findViewById(R.id.ll_layout);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.tv_all_counts = convertView.findViewById(R.id.tv_all_counts);
            viewHolder.tv_money = convertView.findViewById(R.id.tv_money);
            viewHolder.tv_index = convertView.findViewById(R.id.tv_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (lists.size() >= 0) {
            // Positions 0, 1 and 2 share white text and the trophy icon, and differ only in their
            // gradient background.
            if (i == 0) {
                viewHolder.tv_name.setTextColor(Color.WHITE);
                viewHolder.tv_all_counts.setTextColor(Color.WHITE);
                viewHolder.tv_money.setTextColor(Color.WHITE);
                viewHolder.tv_index.setTextColor(Color.WHITE);
                viewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                viewHolder.ll_layout.setBackgroundResource(R.drawable.red_to_pink_corners);
            } else if (i == 1) {
                viewHolder.tv_name.setTextColor(Color.WHITE);
                viewHolder.tv_all_counts.setTextColor(Color.WHITE);
                viewHolder.tv_money.setTextColor(Color.WHITE);
                viewHolder.tv_index.setTextColor(Color.WHITE);
                viewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                viewHolder.ll_layout.setBackgroundResource(R.drawable.violet_to_pink_corners);
            } else if (i == 2) {
                viewHolder.tv_name.setTextColor(Color.WHITE);
                viewHolder.tv_all_counts.setTextColor(Color.WHITE);
                viewHolder.tv_money.setTextColor(Color.WHITE);
                viewHolder.tv_index.setTextColor(Color.WHITE);
                viewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.jiangbei));
                viewHolder.ll_layout.setBackgroundResource(R.drawable.blue_to_pink_corners);
            } else {
                // Every style property is set again for ranks 4 and above, because a recycled view
                // may still carry white text, a trophy icon and a gradient from a top-three row.
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                viewHolder.tv_all_counts.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
                viewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.gray_line_cricle));
                viewHolder.ll_layout.setBackgroundResource(R.drawable.gray_line_cricle);
            }
        } else {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
            viewHolder.tv_all_counts.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
            viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
            viewHolder.tv_index.setTextColor(context.getResources().getColor(R.color.cp_color_gray_deep));
            viewHolder.iv_index.setImageDrawable(context.getDrawable(R.drawable.gray_line_cricle));
            viewHolder.ll_layout.setBackgroundResource(R.drawable.gray_line_cricle);
        }
        // The displayed rank is the position plus one, set for every row, including those beyond
        // the data.
        viewHolder.tv_index.setText(String.valueOf(i + 1));
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_index;
        public LinearLayout ll_layout;
        public TextView tv_name;
        public TextView tv_all_counts;
        public TextView tv_money;
        public TextView tv_index;
    }

    /**
     * 监听回调
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 监听接口
     */
    public interface OnItemClickListener {
        void deleteBox(int i);
    }
}
