/*
 * Lists the options of one test question, prefixing each with a letter based on its position. Each
 * row shows either a radio button or a checkbox, depending on the question type given to setData.
 * Selection is read only from each option's isCheck flag, and the adapter installs no click
 * handling. Whatever changes the flags must therefore call notifyDataSetChanged or setData to
 * redraw.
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
import com.peltatra.bean.EducationTestBean;

import java.util.ArrayList;
import java.util.List;

public class EducationTestPaperListAdapter extends BaseAdapter {
    private Context context;
    private int type;
    /**
     * Letters for positions 0 to 10. A question with more than eleven options makes getView throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] index = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    private List<EducationTestBean.Option> lists = new ArrayList<>();

    public EducationTestPaperListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list instance. Type 1 selects radio buttons, and any other value selects
     * checkboxes.
     */
    public void setData(List<EducationTestBean.Option> lists, int type) {
        this.lists = lists;
        this.type = type;
        notifyDataSetChanged();
    }

    public void cleanData() {
        this.lists.clear();
        notifyDataSetChanged();
    }

    public void cleanItemData(int position) {
        this.lists.remove(position);
        notifyDataSetChanged();
    }

    public List<EducationTestBean.Option> getData() {
        return this.lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public EducationTestBean.Option getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder {
        public RadioButton rb_item;
        public CheckBox cb_item;
        public TextView tv_des;
        public LinearLayout item_list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_test_paper, null);
            holder = new ViewHolder();
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.rb_item = (RadioButton) convertView.findViewById(R.id.rb_item);
            holder.cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
            holder.item_list = (LinearLayout) convertView.findViewById(R.id.item_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, position 2 with option text "Yes" shows "C Yes".
        holder.tv_des.setText(index[position] + " " + lists.get(position).getOption());
        if (type==1){
            holder.cb_item.setVisibility(View.GONE);
            holder.rb_item.setVisibility(View.VISIBLE);
        }else{
            holder.cb_item.setVisibility(View.VISIBLE);
            holder.rb_item.setVisibility(View.GONE);
        }
        // Both controls get the same checked state, so the visible one is correct whichever type
        // is set, and a recycled row drops its old state.
        if (lists.get(position).isCheck()){
            holder.cb_item.setChecked(true);
            holder.rb_item.setChecked(true);
        }else{
            holder.cb_item.setChecked(false);
            holder.rb_item.setChecked(false);
        }

        return convertView;
    }
}
