/*
 * Shows the checked items of one vehicle check record: each row gives the item's subject and a
 * passed or failed status, and a failed item also gets its reason and its rectification state.
 * Each row holds two horizontal image strips, each fed by its own ImageListAdapter, and these are
 * refilled on every bind by sorting the item's images on their rectification type. setData keeps
 * the list it is given rather than copying it, so a later cleanData clears that same list.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.CarCheckItemDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CarCheckHistoryItemAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount returns 0 before any setData call; setData swaps in the
     * caller's list by reference.
     */
    private List<CarCheckItemDetailBean.Item> listBeans = new ArrayList<>();
    private Context context;


    public CarCheckHistoryItemAdapter(Context context) {
        this.context = context;
    }

    public void cleanData() {
        listBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, because getItemCount calls size on it directly.
     */
    public void setData(List<CarCheckItemDetailBean.Item> list) {
        this.listBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_item_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            CarCheckItemDetailBean.Item item = listBeans.get(position);
            h.tv_title.setText(item.getSubject());
            // Photos of the fault (rectification_type 1) and of the rectified part (2).
            h.imageListAdapter1.cleanData();
            h.imageListAdapter2.cleanData();
            if (item.getImage_list() != null) {
                // Any rectification type other than 2 goes to the first strip, so types 1 and 0
                // both end up in imageListAdapter1.
                for (CarCheckItemDetailBean.ImageList img : item.getImage_list()) {
                    (img.getRectification_type() == 2 ? h.imageListAdapter2 : h.imageListAdapter1).addData(img.getImage_url());
                }
            }
            // Only an is_qualified of exactly 1 counts as passed; any other value, such as 0, gets
            // the red failed label, the reason row and the rectification row.
            if (item.getIs_qualified() == 1) {
                h.tv_status.setText("合格");
                h.ll_reason.setVisibility(View.GONE);
                h.tv_status.setTextColor(context.getResources().getColor(R.color.theme));
            } else {
                h.tv_status.setTextColor(context.getResources().getColor(R.color.red));
                h.tv_status.setText("不合格");
                h.ll_reason.setVisibility(View.VISIBLE);
                h.tv_des.setText(item.getUnqualified_reason());
                h.ll_repair.setVisibility(View.VISIBLE);
                // An is_rectify of 1 shows the rectified label; any other value shows the
                // not-rectified label with rectify_content appended straight after it.
                if (item.getIs_rectify() == 1) {
                    h.tv_repair_des.setText("已整改");
                } else {
                    h.tv_repair_des.setText("未整改：" + item.getRectify_content());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_repair_des;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_des;
        private LinearLayout ll_reason;
        private LinearLayout ll_repair;
        private LinearLayout ll_img;
        private RecyclerView list_img1;
        private RecyclerView list_img2;
        private ImageListAdapter imageListAdapter1;
        private ImageListAdapter imageListAdapter2;

        public ItemViewHolder(View view) {
            super(view);
            tv_repair_des = view.findViewById(R.id.tv_repair_des);
            tv_title = view.findViewById(R.id.tv_title);
            tv_status = view.findViewById(R.id.tv_status);
            tv_des = view.findViewById(R.id.tv_des);
            ll_reason = view.findViewById(R.id.ll_reason);
            ll_img = view.findViewById(R.id.ll_img);
            ll_repair = view.findViewById(R.id.ll_repair);
            list_img1 = view.findViewById(R.id.list_img1);
            list_img2 = view.findViewById(R.id.list_img2);
            // Each holder builds its own pair of horizontal lists and image adapters once, and
            // onBindViewHolder only refills them.
            list_img1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            list_img2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            imageListAdapter1 = new ImageListAdapter(context, 5);
            imageListAdapter2 = new ImageListAdapter(context, 5);
            list_img1.setAdapter(imageListAdapter1);
            list_img2.setAdapter(imageListAdapter2);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
