/*
 * Lists the options of one question for display. Each row shows the option's letter and text, and
 * a status image that is visible only when the option's is_right flag equals 1. The owner passes a
 * question's options through setData. getView reuses recycled views through a ViewHolder stored as
 * the view's tag.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.SafeEducationTestItemBean;

import java.util.ArrayList;
import java.util.List;

public class SafeTestItemListAdapter extends BaseAdapter {

    private List<SafeEducationTestItemBean.Option> lists = new ArrayList<>();
    private Context context;
    /**
     * The row at position i is labelled index[i], so the options are labelled A, B, C and so on in
     * list order.
     */
    private String[] index = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    public SafeTestItemListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SafeEducationTestItemBean.Option> lists) {
        // The list is kept by reference. notifyDataSetChanged makes the ListView call getView
        // again for its rows.
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public SafeEducationTestItemBean.Option getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The layout is inflated and searched with findViewById only for a new view. A recycled
        // view gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_safe_education_test, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_des = convertView.findViewById(R.id.tv_des);
            viewHolder.iv_status = convertView.findViewById(R.id.iv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_des.setText(index[i] + " " + lists.get(i).getOption());
        if (lists.get(i).getIs_right() == 1) {
            viewHolder.iv_status.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE. The image state is set
            // in both branches so a recycled view does not keep the mark from another option.
            viewHolder.iv_status.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_des;
        public ImageView iv_status;
    }

}
