/*
 * ListView adapter for maintenance items, showing each item's name on a checkbox and its amount
 * beside it. getView reuses recycled rows through a ViewHolder kept in each view's tag, so
 * findViewById runs only when a row is first inflated. Callers edit the rows through setData,
 * cleanData and cleanItemData, and read them back with getData.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.CarCareDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CareItemListAdapter extends BaseAdapter {
    private Context context;
    private List<CarCareDetailBean.Upkeep_program> lists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean isEdit = true;

    public interface OnItemClickListener {
        void deleteItem(int position);

        void setPrice(int position);

        void changePrice();
    }

    public CareItemListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy. cleanData and cleanItemData therefore empty or
     * shrink that same list, and getData returns it.
     */
    public void setData(List<CarCareDetailBean.Upkeep_program> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void seEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void cleanData() {
        lists.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index. A position outside 0 to size-1 throws IndexOutOfBoundsException from
     * List.remove.
     */
    public void cleanItemData(int position) {
        lists.remove(position);
        notifyDataSetChanged();
    }

    public List<CarCareDetailBean.Upkeep_program> getData() {
        return lists;
    }


    @Override
    public int getCount() {
        return this.lists.size();
    }

    @Override
    public CarCareDetailBean.Upkeep_program getItem(int position) {
        return this.lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder viewHolder;
        // 加载页面
        if (view == null) {
            view = View.inflate(context, R.layout.item_care, null);
            viewHolder = new ViewHolder();
            viewHolder.cb_item = view.findViewById(R.id.cb_item);
            viewHolder.tv_set_price = view.findViewById(R.id.tv_set_price);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, so only the texts are rebound below.
            viewHolder = (ViewHolder) view.getTag();
        }
        CarCareDetailBean.Upkeep_program item = lists.get(position);
        viewHolder.cb_item.setText(item.getUpkeep_program());
        viewHolder.tv_set_price.setText(item.getAmount());

        return view;
    }

    static class ViewHolder {
        public CheckBox cb_item;
        public TextView tv_set_price;
    }
}
