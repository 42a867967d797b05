/*
 * Binds one row per check item in a ListView-style adapter, each row holding a name, two radio
 * buttons and an edit link. The checked button comes from the bean alone: an empty unqualified
 * reason checks the first button and hides the edit link, and any reason checks the second button
 * and shows the link. Taps are reported to the OnItemClickListener as check(0 or 1, position). The
 * adapter never edits the bean, so the caller must update it and then call setData or
 * notifyDataSetChanged for the row to change.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.CarCheckItemBean;

import java.util.ArrayList;

public class CheckItemListAdapter extends BaseAdapter {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<CarCheckItemBean> lists = new ArrayList<>();

    public CheckItemListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * type is 0 for the first button, and 1 for both the second button and the edit link.
         */
        void check(int type, int position);
    }

    /**
     * Keeps the caller's list instance, so cleanData and cleanItemData also change the caller's
     * list.
     */
    public void setData(ArrayList<CarCheckItemBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void cleanData() {
        this.lists.clear();
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..getCount()-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void cleanItemData(int position) {
        this.lists.remove(position);
        notifyDataSetChanged();
    }

    public ArrayList<CarCheckItemBean> getData() {
        return this.lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public CarCheckItemBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        public RadioButton rb_item_1;
        public RadioButton rb_item_2;
        public TextView tv_name;
        public TextView tv_edit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates the row and caches its child views only for a new row. Recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_check_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.rb_item_1 = (RadioButton) convertView.findViewById(R.id.rb_item_1);
            holder.rb_item_2 = (RadioButton) convertView.findViewById(R.id.rb_item_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarCheckItemBean bean = lists.get(position);
        // Both buttons and the link visibility are set on every bind, because a recycled row
        // otherwise keeps the state of the item it showed before.
        if (TextUtils.isEmpty(bean.getUnqualified_reason())) {
            holder.tv_edit.setVisibility(View.INVISIBLE);
            holder.rb_item_1.setChecked(true);
            holder.rb_item_2.setChecked(false);
        } else {
            holder.tv_edit.setVisibility(View.VISIBLE);
            holder.rb_item_1.setChecked(false);
            holder.rb_item_2.setChecked(true);
        }
        holder.tv_name.setText(bean.getName());
        // Listeners are reattached on every bind so that the captured position matches the item
        // now shown in this recycled row.
        holder.rb_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.check(0, position);
            }
        });
        holder.rb_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.check(1, position);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.check(1, position);
            }
        });
        return convertView;
    }
}
