/*
 * Lists fuel stations using the item_oil_station row layout shared with the card list. The title
 * is fixed to "加油站", the card number view is hidden, and each row shows the station name and
 * address. setData appends and cleanData empties, each followed by a full rebind. A row tap
 * reports only its adapter position to OnItemClickListener.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.OilBaseBean;

import java.util.ArrayList;
import java.util.List;

public class OilStationListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds Fuel_station entries; the index equals the row position, since this adapter has no
     * header.
     */
    private ArrayList<OilBaseBean.Fuel_station> card_no_lists = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OilStationListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        card_no_lists.clear();
        notifyDataSetChanged();
    }

    public void setData(List<OilBaseBean.Fuel_station> data) {
        card_no_lists.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_station, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The position is used directly as the list index.
            OilBaseBean.Fuel_station card_no_list = card_no_lists.get(position);
            if (card_no_lists != null) {
                itemViewHolder.tv_name.setText(card_no_list.getFuel_station());
                itemViewHolder.tv_address.setText(card_no_list.getAddress());
            }
        }
    }

    @Override
    public int getItemCount() {
        return card_no_lists.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title, tv_name, tv_card, tv_address;

        public ItemViewHolder(@NonNull View view) {
            super(view);

            tv_title = view.findViewById(R.id.tv_title);
            tv_name = view.findViewById(R.id.tv_name);
            tv_card = view.findViewById(R.id.tv_card);
            tv_address = view.findViewById(R.id.tv_address);
            // Hidden once at creation; binding never changes its visibility, so a recycled row
            // keeps it hidden.
            tv_card.setVisibility(View.GONE);
            tv_title.setText("加油站");
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked, so it can be RecyclerView.NO_POSITION (-1) when
            // the holder has no adapter position.
            onItemClickListener.clickItem(getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void clickItem(int position);
    }
}
