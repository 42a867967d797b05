/*
 * Shows a list of BaseListBean names below a header row of history labels in a RecyclerView.
 * Position 0 is always the header, so each data row sits at its list index plus one, and
 * getItemCount adds one. Labels are strings of the form id>name: the header shows only the name
 * parts, and tapping a label rebuilds a BaseListBean from both parts and sends it to the same
 * OnItemClickListener that data rows use. The header's clear button empties the labels and calls
 * BaseDataUtils.cleanData with the flag set through setHeadLabel.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.BaseListBean;
import com.peltatra.utils.BaseDataUtils;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BaseListBean> listBeans = new ArrayList<>();
    private String flag = "";
    public HashMap<String, Integer> alphaIndexer = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    /**
     * View type ids; getItemViewType gives HEAD_TYPE only at position 0 and ITEM_TYPE to every
     * other position.
     */
    private int HEAD_TYPE = 0;
    private int ITEM_TYPE = 1;
    private ArrayList<String> labels = new ArrayList<>();

    public BaseListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        }
        return ITEM_TYPE;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the previous flag is kept; labels are appended, so two calls
     * without cleanLabels in between show both sets, duplicates included.
     */
    public void setHeadLabel(String flag, ArrayList<String> labels) {
        if (labels != null) {
            this.flag = flag;
            this.labels.addAll(labels);
            notifyDataSetChanged();
        }
    }

    public void cleanLabels() {
        labels.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the data rows; use cleanData first to replace them.
     */
    public void setData(List<BaseListBean> beans) {
        listBeans.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ofen, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_base_list, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Shifted by one because position 0 is the header, so position 1 binds listBeans
            // element 0.
            BaseListBean listBean = listBeans.get(position - 1);
            if (listBean != null) {

                itemHolder.tv_name.setText(listBean.getName());
            }
        }
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            ArrayList<String> list = new ArrayList<>();
            for (String str : labels) {
                // Each label must contain '>' with text after it, or index 1 throws; for example
                // "12>Depot" is shown as Depot.
                list.add(str.split(">")[1]);
            }
            headViewHolder.labelsView.setLabels(list);
            // With no labels the history area is hidden, so an empty header takes no space.
            if (list.size() == 0) {
                headViewHolder.ll_history.setVisibility(View.GONE);
            } else {
                headViewHolder.ll_history.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size() + 1;
    }

    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_history;
        private TextView tv_clean;
        private LabelsView labelsView;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_history = (LinearLayout) itemView.findViewById(R.id.ll_history);
            tv_clean = (TextView) itemView.findViewById(R.id.tv_clean);
            labelsView = (LabelsView) itemView.findViewById(R.id.labels);

            labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView label, Object data, int position) {
                    // The click index points into labels because the displayed list was built from
                    // labels in the same order; the id and name are split back out to form the
                    // bean.
                    String[] item = labels.get(position).split(">");
                    BaseListBean bean = new BaseListBean();
                    bean.setId(item[0]);
                    bean.setName(item[1]);
                    onItemClickListener.itemClick(bean);
                }
            });
            tv_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the in-memory labels and, through BaseDataUtils, whatever is stored
                    // under flag; the rebind that follows sees an empty list and hides the history
                    // area.
                    labels.clear();
                    notifyDataSetChanged();
                    BaseDataUtils.cleanData(flag);
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Rejects the header at 0, NO_POSITION at -1, and any position beyond the data after a
            // change, then shifts by one to index listBeans.
            if (position < 1 || position > listBeans.size()) {
                return;
            }
            onItemClickListener.itemClick(listBeans.get(position - 1));
        }
    }

    public interface OnItemClickListener {
        public void itemClick(BaseListBean bean);
    }
}
