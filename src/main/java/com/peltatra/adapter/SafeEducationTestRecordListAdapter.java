/*
 * Shows a reviewed test record as a RecyclerView. Each row shows one question: a numbered title
 * with its score, the question's options in a nested list, and a line comparing the letters of the
 * correct options with the letters the driver chose. setData replaces the question list and
 * rebinds every row. Each row's holder builds its own SafeTestItemListAdapter once and attaches it
 * to a ListViewForScrollView; each bind then passes the question's options to that adapter. Option
 * letters come from the eleven-entry index array, by option position.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.SafeEducationTestItemBean;
import com.velrerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class SafeEducationTestRecordListAdapter extends RecyclerView.Adapter {

    /**
     * 题目列表
     */
    private List<SafeEducationTestItemBean.Test_question> listBeans = new ArrayList<>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * The letter for the k-th option of a question is index[k], so the first option is A and the
     * third is C.
     */
    private String[] index = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    public SafeEducationTestRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     *
     * @param listBeans
     */
    public void setData(List<SafeEducationTestItemBean.Test_question> listBeans) {
        // The given list is stored by reference, not copied. notifyDataSetChanged then rebinds all
        // visible rows.
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params from
        // the RecyclerView and leaves attaching to RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_test, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // The row position is the list index, so row 0 is titled "1." and row 4 is titled
            // "5.". For example, title "X" with score 5 at position 0 shows "1.X(5分)".
            final SafeEducationTestItemBean.Test_question test_question = listBeans.get(position);
            // A null entry skips all setText calls, so a recycled holder keeps whatever the
            // previous question put in it.
            if (test_question != null) {
                ((ItemViewHolder) holder).tv_title.setText((position + 1) + "." + test_question.getQuestion_title() + "(" + test_question.getQuestion_score() + "分)");
                ((ItemViewHolder) holder).safeTestItemListAdapter.setData(test_question.getOption());
                // Both lists collect letters in option order and are printed through
                // List.toString. For example, correct options A and C with driver choice A show
                // "正确答案是：[A, C]，您回答的是：[A]".
                List<String> list = new ArrayList<>();//正确答案
                List<String> list2 = new ArrayList<>();//司机答案
                // The option list is fetched again on each access, but its size is read only once,
                // here.
                for (int k = 0, len = test_question.getOption().size(); k < len; k++) {
                    // An option counts as correct only when it is flagged right and its id also
                    // appears in the right-answer id string. The id check matches whole ids, not
                    // substrings.
                    if (test_question.getOption().get(k).getIs_right() == 1
                            && containsId(test_question.getRight_answer_id(), test_question.getOption().get(k).getId() + "")) {
                        list.add(index[k]);
                    }
                    // The driver's letter is added regardless of whether the option is right, so
                    // wrong picks also appear in the second list.
                    if (containsId(test_question.getDriver_answer_id(), test_question.getOption().get(k).getId() + "")) {
                        list2.add(index[k]);
                    }
                }
                ((ItemViewHolder) holder).tv_key.setText("正确答案是：" + list + "，您回答的是：" + list2);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Splits the id string on every run of characters that are not letters or digits, then
     * compares each piece for an exact match. For example, ids "12,305" with id "30" gives the
     * pieces "12" and "305", so the result is false. With id "305" the result is true. ids must be
     * non-null, because split is called on it.
     */
    private static boolean containsId(String ids, String id) {
        for (String part : ids.split("[^0-9A-Za-z]+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The holder is a non-static inner class, so its constructor can pass the adapter's context to
     * the nested adapter.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_key;

        private SafeTestItemListAdapter safeTestItemListAdapter;
        private ListViewForScrollView listViewForScrollView;

        public ItemViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_key = (TextView) view.findViewById(R.id.tv_key);
            listViewForScrollView = (ListViewForScrollView) view.findViewById(R.id.list);
            // The nested adapter is created once per holder. A recycled row keeps the same adapter
            // and only receives new options through setData during bind.
            safeTestItemListAdapter = new SafeTestItemListAdapter(context);
            listViewForScrollView.setAdapter(safeTestItemListAdapter);
        }
    }

}
