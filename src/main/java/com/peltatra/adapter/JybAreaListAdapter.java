/*
 * Single-choice list of JybAreaBean rows, each showing getSsmc with a radio button that mirrors
 * the bean's isCheck flag. A row tap clears the flag on every bean, sets it on the tapped one,
 * reports that bean to the listener and rebinds all rows. The beans carry the selection, so
 * exactly one stays checked after a tap.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.peltatra.bean.JybAreaBean;

import java.util.ArrayList;

public class JybAreaListAdapter extends RecyclerView.Adapter{

    /**
     * setData appends to this list instead of replacing it; getJybAreaBean returns the bean at a
     * position straight from it.
     */
    private ArrayList<JybAreaBean> listBeans = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemDeleteListener;

    public interface OnItemClickListener{
        public void onItemClick(JybAreaBean jybAreaBean);
    }

    public JybAreaListAdapter(Context context, OnItemClickListener onItemDeleteListener) {
        this.context = context;
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void cleanData(){
        listBeans.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<JybAreaBean> listBeans){
        this.listBeans.addAll(listBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jyb_area, viewGroup, false);
            return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            JybAreaBean jybAreaBean = listBeans.get(position);
            // A null bean is skipped, leaving the recycled holder's previous name and check state
            // on screen.
            if(jybAreaBean != null){
                itemViewHolder.tv_name.setText(jybAreaBean.getSsmc());
                if(jybAreaBean.isCheck()){
                    itemViewHolder.rb_type.setChecked(true);
                }else{
                    itemViewHolder.rb_type.setChecked(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private RadioButton rb_type;

        public ItemViewHolder(View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);
            rb_type = view.findViewById(R.id.rb_type);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Selection lives in the beans, not in the adapter, so all flags are cleared
                    // before one is set.
                    for(int i =0 ;i < listBeans.size();i++){
                        listBeans.get(i).setCheck(false);
                    }
                    listBeans.get(getAdapterPosition()).setCheck(true);

                    // The listener runs before notifyDataSetChanged, so it already sees the
                    // updated flags, but the radio buttons redraw only afterwards.
                    onItemDeleteListener.onItemClick(listBeans.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });
        }
    }

    public JybAreaBean getJybAreaBean(int pos){
        return listBeans.get(pos);
    }
}
