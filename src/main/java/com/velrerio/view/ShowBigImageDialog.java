package com.velrerio.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.velrerio.utils.ImageUtils;

/**
 * 全屏查看一张图片，点击关闭。
 */
public class ShowBigImageDialog extends Dialog {

    private final Context context;
    private final ImageView imageView;

    public ShowBigImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        imageView = new ImageView(context);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView);
    }

    public void setImageUrl(String url) {
        ImageUtils.loadImage(context, url, imageView);
        show();
    }

    public void setImageUrl(int resId) {
        imageView.setImageResource(resId);
        show();
    }
}
