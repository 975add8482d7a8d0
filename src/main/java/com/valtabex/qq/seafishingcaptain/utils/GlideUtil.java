package com.valtabex.qq.seafishingcaptain.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtabex.qq.seafishingcaptain.R;

/**
 * Loads remote images into one ImageView at a time: attach(view) picks the view, then one of the
 * load methods fills it. A null or failing url shows the placeholder logo where the method says
 * so.
 */
public class GlideUtil {
    private ImageView imageView;

    public GlideUtil attach(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    // 占位图和失败图都用默认 logo（url 为 null 时也显示它）。dontAnimate 让 CircleImageView 也能显示
    public void injectImageWithNull(String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.mipmap.placeholder_logo)
                .error(R.mipmap.placeholder_logo)
                .dontAnimate()
                .into(imageView);
    }

    // 不设占位图：加载完成前保留原图，失败时也不替换
    public void injectImageWithNoPlaceholder(String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    // 矩形图片，居中裁剪填满，占位图和失败图为默认 logo
    public void loadRectangleWithNull(String url, Context context) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.mipmap.placeholder_logo)
                .error(R.mipmap.placeholder_logo)
                .into(imageView);
    }
}
