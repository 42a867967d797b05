/*
 * Shows a grid of image URLs with an edit mode that puts a delete button on each image and one
 * trailing tile whose tap calls ImageClickListener.addItem. Item count, view types and delete
 * visibility all read isEdit and imgUrls, so every mutator ends with notifyDataSetChanged. Tapping
 * an image opens ShowBigImageDialog. Each image tile's square size comes from size as it stands
 * when that holder is built.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatra.R;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.ShowBigImageDialog;

import java.util.ArrayList;

public class ImageAddAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * addImgList replaces this reference with the caller's own list, so later changes on either
     * side affect the other. getItem and getImgUrls hand out this same live list.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private ImageClickListener imageClickListener;

    /**
     * Side length in pixels for image tiles; zero or less keeps the layout's own size. It is read
     * only when an ItemImageViewHolder is constructed, so holders built before setImageSize keep
     * their old size.
     */
    private int size;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int ADD_ITEM = 0;
    private int IMG_ITEM = 1;
    /**
     * Starts true, so a new adapter shows the add tile until setEdit(false) is called.
     */
    private boolean isEdit = true;

    public ImageAddAdapter(Context context, ImageClickListener imageClickListener ) {
        this.imageClickListener = imageClickListener;
        this.context = context;
    }

    public void setImageSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public void cleanImg() {
        imgUrls.clear();
        notifyDataSetChanged();
    }

    public void addImg(String url) {
        imgUrls.add(url);
        notifyDataSetChanged();
    }

    public void addImgList(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
        notifyDataSetChanged();
    }

    public ArrayList<String> getItem(){
        return imgUrls;
    }

    public int getImageCounts(){
        return imgUrls.size();
    }

    public ArrayList<String> getImgUrls(){
        return imgUrls;
    }

    public interface ImageClickListener {
        public void addItem();
    }

    @Override
    public int getItemViewType(int position) {
        if(isEdit) {
            // In edit mode the extra position equal to the list size is the add tile; with 3 URLs,
            // positions 0 to 2 are images and 3 is the add tile.
            if (position == imgUrls.size()) {
                return ADD_ITEM;
            } else {
                return IMG_ITEM;
            }
        }else{
            return IMG_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ADD_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img_add, viewGroup,
                    false);
            return new ItemAddViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_img, viewGroup, false);
            return new ItemImageViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add tile has nothing to bind. For image holders, position is below imgUrls.size() in
        // both modes, because in edit mode the last slot goes to the add tile.
        if (holder instanceof ItemImageViewHolder) {
            ItemImageViewHolder itemViewHolder = (ItemImageViewHolder) holder;
            String url = imgUrls.get(position);
            ImageUtils.loadImage(context, url, itemViewHolder.imageView);
            if(isEdit) {
                itemViewHolder.iv_delete.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.iv_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile in edit mode: an empty list still shows one add tile
        // while editing, and nothing outside edit mode.
        if(isEdit) {
            return imgUrls.size()+1;
        }else{
            return imgUrls.size();
        }
    }

    public class ItemAddViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_add;

        public ItemAddViewHolder(View v) {
            super(v);
            img_add = (ImageView) v.findViewById(R.id.img_add);
            img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // imgUrls is not changed here; the adapter only reports the tap.
                    imageClickListener.addItem();
                }
            });
        }
    }

    public class ItemImageViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private FrameLayout fl_layout;
        private ImageView iv_delete;

        public ItemImageViewHolder(View view) {
            super(view);

            fl_layout = view.findViewById(R.id.fl_layout);
            imageView = view.findViewById(R.id.img);
            // Uses the adapter's current size, read once per holder.
            if(size > 0) {
                fl_layout.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            }
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while data changes wait for a layout
                    // pass, so such taps are ignored rather than indexing the list with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removing by position and then calling notifyDataSetChanged redraws every
                    // row, which also moves the add tile up by one.
                    imgUrls.remove(pos);
                    notifyDataSetChanged();
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Looks up the URL at tap time rather than at bind time, so it follows
                    // deletions that have shifted positions.
                    new ShowBigImageDialog(context).setImageUrl(imgUrls.get(pos));
                }
            });
        }
    }
}
