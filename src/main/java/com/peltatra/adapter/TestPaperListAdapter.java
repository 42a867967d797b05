/*
 * Lists the options of one exam question so it can be answered. Type 1 shows a radio button on
 * each row; any other type shows a checkbox. The widget's checked state comes only from each
 * Option's isCheck flag, which getView reads but never sets. To change a selection, the model must
 * be updated and the adapter refreshed.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.TestPagerBean;

import java.util.ArrayList;
import java.util.List;

public class TestPaperListAdapter extends BaseAdapter {

    private List<TestPagerBean.Option> lists = new ArrayList<>();
    private Context context;
    private int type;

    public TestPaperListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and the type are set together, so the widget kind always matches the options
     * currently shown.
     */
    public void setData(List<TestPagerBean.Option> lists, int type) {
        this.lists = lists;
        this.type = type;
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Empties the caller's list in place, because the adapter holds that list by reference.
        this.lists.clear();
        notifyDataSetChanged();
    }

    public void cleanItemData(int position) {
        // remove(int) shifts the later options down one place, so positions after this one change.
        // position must lie between 0 and size - 1.
        this.lists.remove(position);
        notifyDataSetChanged();
    }

    public List<TestPagerBean.Option> getData() {
        return lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public TestPagerBean.Option getItem(int i) {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_paper, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_des = convertView.findViewById(R.id.tv_des);
            viewHolder.rb_item = convertView.findViewById(R.id.rb_item);
            viewHolder.cb_item = convertView.findViewById(R.id.cb_item);
            viewHolder.item_list = convertView.findViewById(R.id.item_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_des.setText(lists.get(i).getOption());
        // Both widgets are set visible or gone on every bind, so a recycled view cannot keep the
        // wrong kind.
        if (type == 1) {
            viewHolder.cb_item.setVisibility(View.GONE);
            viewHolder.rb_item.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cb_item.setVisibility(View.VISIBLE);
            viewHolder.rb_item.setVisibility(View.GONE);
        }
        // Both widgets get the same checked state, so whichever is visible matches the model and a
        // recycled view does not keep an old tick.
        if (lists.get(i).isCheck()) {
            viewHolder.cb_item.setChecked(true);
            viewHolder.rb_item.setChecked(true);
        } else {
            viewHolder.cb_item.setChecked(false);
            viewHolder.rb_item.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tv_des;
        public RadioButton rb_item;
        public CheckBox cb_item;
        public LinearLayout item_list;
    }

}
