/*
 * A one-constant enum (GLIDE) that wraps Glide image requests built from a Context and a URL
 * string. Every request uses DiskCacheStrategy.DATA, so Glide caches the fetched source data on
 * disk rather than the decoded or transformed result. There are four variants: a plain bitmap load
 * into an ImageView, a drawable load whose listener shows another view on success, a preload with
 * no target, and a bitmap load with center-crop and rounded corners.
 */
package com.zaldenia.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import logging.RoundedCornersTransform;

public enum GlideImageUtils {

    /**
     * The single constant acts as the shared instance, as in GlideImageUtils.GLIDE.imageLoad(...).
     */
    GLIDE;

    public void imageLoad(Context context, ImageView imageView, String pathUrl) {

        // With asBitmap, Glide decodes a still bitmap, so an animated GIF is shown as a single
        // frame.
        Glide.with(context)
                .asBitmap()//强制将gif转化为bitmap
                .load(pathUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }


    public void imageLoadListener(Context context, ImageView imageView, String pathUrl, final View placeholderView) {
        // Unlike the other methods, this one does not call asBitmap. Glide loads a Drawable, so an
        // animated GIF can play here.
        Glide.with(context)
                .load(pathUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // On success the given view is made visible, so placeholderView must not
                        // be null. Returning false lets Glide still set the image into imageView.
                        placeholderView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // On failure placeholderView is left untouched. Returning false lets Glide
                        // apply its own error handling to the target.
                        return false;
                    }
                }).into(imageView);

    }

    public void imagePreload(Context context, String url) {
        // The listener only logs the outcome under the tag kkk.
        Glide.with(context)
                .asBitmap()//强制将gif转化为bitmap
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        /*预加载完成*/
                        Log.d("kkk", "预加载完成");
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                        Log.d("kkk", "预加载失败");
                        return false;
                    }
                }).preload();
    }


    public void imageRoundLoad(Context context , ImageView imageView , String pathUrl){
        // A new RequestOptions is built on each call. It combines centerCrop with a
        // RoundedCornersTransform created from the context and the value 10.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 10));

        // The options are applied before diskCacheStrategy. Because the options set no disk
        // strategy themselves, the DATA strategy set afterwards holds for this request.
        Glide.with(context)
                .asBitmap()//强制将gif转化为bitmap
                .load(pathUrl)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView);
    }

}
