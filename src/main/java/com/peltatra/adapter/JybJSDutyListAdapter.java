/*
 * Shows duty routes as a single-choice RecyclerView list. Each row has start and end places, two
 * task counts, a translated work-type label and a radio button. Tapping a row clears the checked
 * flag on every bean, sets it on the tapped bean and passes that bean to the listener. It then
 * rebinds the whole list, so each radio button takes its state from its bean. The selection is
 * kept in the beans themselves and not in the adapter, so a list passed to setData keeps whatever
 * checked flags it already has.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.JybJSDutyBean;

import java.util.ArrayList;

public class JybJSDutyListAdapter extends RecyclerView.Adapter {

    /**
     * setData replaces this reference with the caller's own list, not a copy. After that,
     * cleanData empties the caller's list too, and any change the caller makes shows up on the
     * next rebind.
     */
    private ArrayList<JybJSDutyBean> listBeans = new ArrayList<>();
    private OnItemClickListener onItemDeleteListener;
    private Context context;

    public JybJSDutyListAdapter(Context context, OnItemClickListener onItemDeleteListener) {
        this.context = context;
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemClickListener {
        void onItemClick(JybJSDutyBean bean);
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list and rebinds. A null list makes getItemCount throw the next time it
     * is called.
     */
    public void setData(ArrayList<JybJSDutyBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jyb_js_duty, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            JybJSDutyBean bean = listBeans.get(position);
            if (bean != null) {
                viewHolder.tv_start.setText(bean.getQyddmmc());
                viewHolder.tv_end.setText(bean.getMdddmzzmc());
                // The surplus view shows getYwccount and the in-progress view shows getWccount.
                viewHolder.tv_surplus.setText(bean.getYwccount());
                viewHolder.tv_doing.setText(bean.getWccount());
                // KXZQ rows hide the surplus count and its title. JG and SG rows show them again,
                // because a recycled view may have hidden them. Other codes clear the type text but
                // leave the visibility as it was, and a null code throws.
                switch (bean.getZylb()) {
                    case "JG":
                        viewHolder.tv_surplus.setVisibility(View.VISIBLE);
                        viewHolder.tv_surplus_title.setVisibility(View.VISIBLE);
                        viewHolder.tv_type.setText("集港");
                        break;
                    case "SG":
                        viewHolder.tv_surplus.setVisibility(View.VISIBLE);
                        viewHolder.tv_surplus_title.setVisibility(View.VISIBLE);
                        viewHolder.tv_type.setText("疏港");
                        break;
                    case "KXZQ":
                        viewHolder.tv_surplus.setVisibility(View.GONE);
                        viewHolder.tv_surplus_title.setVisibility(View.GONE);
                        viewHolder.tv_type.setText("空箱直取");
                        break;
                    default:
                        viewHolder.tv_type.setText("");
                        break;
                }
                // Both branches are needed because a recycled radio button keeps the checked state
                // of the row it showed last.
                if (bean.isChecked()) {
                    viewHolder.rb_item.setChecked(true);
                } else {
                    viewHolder.rb_item.setChecked(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Returns the bean at a position. An index outside the list throws IndexOutOfBoundsException.
     */
    public JybJSDutyBean getJybAreaBean(int position) {
        return listBeans.get(position);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_surplus_title;
        private TextView tv_type;
        private TextView tv_start;//起点
        private TextView tv_end;//终点
        private TextView tv_surplus;//剩余任务数
        private TextView tv_doing;//进行中任务数
        private RadioButton rb_item;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_surplus_title = itemView.findViewById(R.id.tv_surplus_title);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_end = itemView.findViewById(R.id.tv_end);
            tv_surplus = itemView.findViewById(R.id.tv_surplus);
            tv_doing = itemView.findViewById(R.id.tv_doing);
            rb_item = itemView.findViewById(R.id.rb_item);
            // The whole row is the click target, so a tap on the row or on the radio button leads
            // here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps that come while the row has no adapter position, for example
                    // during removal, since index -1 would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clearing every flag before setting one keeps at most one bean checked. For
                    // example, if row 2 is checked and row 5 is tapped, row 2 goes false and row 5
                    // becomes the only true one.
                    for (int i = 0; i < listBeans.size(); i++) {
                        listBeans.get(i).setChecked(false);
                    }
                    listBeans.get(getAdapterPosition()).setChecked(true);
                    // The listener runs before the rebind, so it sees the tapped bean already
                    // checked and every other bean unchecked.
                    onItemDeleteListener.onItemClick(listBeans.get(getAdapterPosition()));
                    // A full rebind is needed because the row that was checked before can be
                    // anywhere in the list. Updating only the tapped row would leave the old radio
                    // button checked.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
