/*
 * Supplies PictureSelector with Glide-backed image loading through one lazily created shared
 * instance: full previews, folder covers and grid thumbnails. The preview variant loads a bitmap
 * through a CustomTarget so it can pick between the plain ImageView and the subsampling long-image
 * view before showing it, and it tells the picker's callback when loading starts and ends.
 */
package com.sysarel.hzlp.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎，用 Glide 加载
 */
public class GlideImageEngine implements ImageEngine {
    private static GlideImageEngine instance;

    private GlideImageEngine() {
    }

    public static GlideImageEngine create() {
        // Created on the first call and reused afterwards; the engine keeps no per-call state, so
        // one instance serves every request.
        if (instance == null) {
            instance = new GlideImageEngine();
        }
        return instance;
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // When context is an Activity, Glide ties the request to that Activity's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图；比宽高出三倍以上的长图交给可缩放的长图控件
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loaded as a Bitmap so its size is known before display, which the long-image check
        // needs.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure only hides the spinner; both views keep whatever they showed before.
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // Long means taller than three times the width: 1080x4000 is long (4000 > 3240),
                // 1080x3000 is not, and without a longImageView nothing counts as long.
                boolean longImage = longImageView != null && resource.getHeight() > resource.getWidth() * 3;
                // Exactly one of the two views is left visible.
                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                if (longImageView != null) {
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                }
                if (longImage) {
                    // longImageView cannot be null here, because longImage required it.
                    longImageView.setImage(ImageSource.bitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decoded at 160x160 px and cropped to fill, so a large photo is not decoded at full size
        // for a small cover.
        Glide.with(context).load(url).override(160, 160).centerCrop()
                .placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }

    /**
     * 图片列表缩略图，160x160
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).override(160, 160).centerCrop()
                .placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }
}
