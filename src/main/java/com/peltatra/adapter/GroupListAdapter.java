/*
 * Lists repair shops from GroupListBean.Data in the item_repair_factory_list layout, showing each
 * shop's name, phone and address, followed by a red 'tap to see location' hint. Rows are appended
 * with setData and emptied with cleanData. Each row has two click targets: a tap on the address
 * opens navigation to that shop's coordinates through NavigationUtil, while a tap elsewhere on the
 * row hands the shop to the OnItemClickListener given to the constructor.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.GroupListBean;
import com.peltatra.utils.NavigationUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {

    private List<GroupListBean.Data> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GroupListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(List<GroupListBean.Data> listBeans) {
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_factory_list, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            GroupListBean.Data data = listBeans.get(position);
            if (data != null) {
                viewHolder.tv_name.setText(data.getMaintenance_shop());
                viewHolder.tv_mobile.setText("电话：" + data.getContact_phone());
                // Html.fromHtml renders the font tag, so only the trailing hint is drawn in red.
                viewHolder.tv_address.setText(Html.fromHtml("地址：" + data.getAddress() + "<font color=#ff0000>(点击查看位置)</font>"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Callback for a row tap; it receives the bound Data object rather than its position.
     */
    public interface OnItemClickListener {
        void itemClick(GroupListBean.Data data);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_name, tv_mobile, tv_address;

        public ItemViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_address = view.findViewById(R.id.tv_address);
            view.setOnClickListener(this);
            // The address view has its own listener, so a tap on it starts navigation and does not
            // reach the row listener registered above.
            tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to a list entry, for example
                    // during removal, so the tap is dropped instead of indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    NavigationUtil.go(context, listBeans.get(getAdapterPosition()).getAddress(), listBeans.get(getAdapterPosition()).getLatitude(),
                            listBeans.get(getAdapterPosition()).getLongitude());
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            onItemClickListener.itemClick(listBeans.get(getAdapterPosition()));
        }
    }
}
