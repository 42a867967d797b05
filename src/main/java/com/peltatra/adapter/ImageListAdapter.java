/*
 * Shows a list of image URLs as square tiles sized so that count of them fit across the screen.
 * Tapping a tile opens ShowBigImageDialog with its URL. setData and addData append to urls,
 * cleanData empties it, and each ends with notifyDataSetChanged.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltatra.R;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.ShowBigImageDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter{

    /**
     * setData appends rather than replaces, so a full reload needs cleanData first.
     */
    private List<String> urls = new ArrayList<>();
    private Context context;
    /**
     * This is the divisor for tile width, so it must be nonzero; each ItemViewHolder reads it once
     * when it is built.
     */
    private int count;//并列显示的图片数

    public ImageListAdapter(Context context,int count) {
        this.context = context;
        this.count = count;
    }

    public void cleanData(){
        urls.clear();
        notifyDataSetChanged();
    }

    public void setData(List<String> datas){
        urls.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(String data){
        urls.add(data);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket_image, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            String url = urls.get(position);
            // A null or empty URL skips loading and clears whatever the ImageView showed before.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if(!TextUtils.isEmpty(url)) {
                ImageUtils.loadImage(context, url, itemViewHolder.image);
            } else {
                Glide.with(context).clear(itemViewHolder.image);
            }
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView image;

        public ItemViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);

            // Tiles share the screen width less 30dp. On a 1080px screen at 3x density with count
            // 3, that is (1080 - 90) / 3 = 330px per side.
            int width = BaseUtils.getScreenWidth(context) - BaseUtils.dipToPixels(context,30);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width / count, width / count);
            // These margins are raw pixels, 5 on each side, not converted from dp.
            lp.setMargins(5,5,5,5);
            image.setLayoutParams(lp);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps while the position is unresolved, then reads the URL at tap time.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    new ShowBigImageDialog(context).setImageUrl(urls.get(getAdapterPosition()));
                }
            });
        }
    }
}
