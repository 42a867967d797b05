/*
 * Backs a ListView-style list of BoxInfoBean entries, each row showing a 1-based index with the
 * container type and count. setData keeps the caller's own list object, and getData returns that
 * same object, so the adapter and the caller share it. Tapping a row's delete icon passes the row
 * position to the OnItemClickListener, and the caller removes the entry through cleanItemData.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.BoxInfoBean;

import java.util.ArrayList;

public class BoxListAdapter extends BaseAdapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<BoxInfoBean> lists = new ArrayList<BoxInfoBean>();

    public BoxListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(ArrayList<BoxInfoBean> boxInfoBeans) {
        // Stores the caller's list reference rather than a copy, so cleanData and cleanItemData
        // also change the caller's list; a null argument would make getCount throw.
        lists = boxInfoBeans;
        notifyDataSetChanged();
    }

    public void cleanData() {
        lists.clear();
        notifyDataSetChanged();
    }

    /**
     * The position must be within 0 to size minus 1; later rows shift up by one and are renumbered
     * when redrawn.
     */
    public void cleanItemData(int position) {
        lists.remove(position);
        notifyDataSetChanged();
    }

    public ArrayList<BoxInfoBean> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public BoxInfoBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter provides no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a new row, with the holder cached in the
        // view's tag; a recycled row reuses its holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_box, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_box_info = (TextView) convertView.findViewById(R.id.tv_box_info);
            viewHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BoxInfoBean boxInfoBean = lists.get(position);
        // Shows a 1-based index, so position 0 displays "1:".
        viewHolder.tv_index.setText((position + 1) + ":");
        viewHolder.tv_box_info.setText(boxInfoBean.getContainer_type() + "*" + boxInfoBean.getContainer_num() + "个;");
        // The listener is set again on each getView, so a recycled row reports its current
        // position rather than the one it was created for.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.deleteBox(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_box_info, tv_index;
        public ImageView iv_delete;
    }

    public interface OnItemClickListener {
        public void deleteBox(int position);
    }
}
