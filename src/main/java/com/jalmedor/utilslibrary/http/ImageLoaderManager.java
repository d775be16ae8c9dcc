/*
 * Wraps Glide in a lazily created singleton with overloads that load either a URL or a drawable
 * resource into an ImageView, each caching to disk with DiskCacheStrategy.ALL. Every overload
 * except Loads catches and prints any exception thrown while building or starting the Glide
 * request, so such a failure is only logged.
 */
package com.jalmedor.utilslibrary.http;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 加载图片管理类
 *
 *
 */
//根据需要，可以灵活的修改
public class ImageLoaderManager {

    /**
     * volatile is what makes the double-checked locking in getSingleton publish a fully
     * constructed instance to other threads.
     */
    private volatile static ImageLoaderManager singleton;

    private ImageLoaderManager() {

    }

    /**
     * 返回实例
     */
    public static ImageLoaderManager getSingleton() {
        // The outer check skips locking once the instance exists; the inner one stops a thread
        // that waited on the lock from creating a second instance.
        if (singleton == null) {
            synchronized (ImageLoaderManager.class) {
                if (singleton == null) {
                    singleton = new ImageLoaderManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 加载图片到控件
     */
    public void Load(Context context, String imageUrl, ImageView imageView,
                     int defaultResId) {
        Log.d("ImageLoaderManager", "imgUrl = " + imageUrl);
        // dontTransform keeps the loaded image untransformed, and the placeholder resource is
        // shown while the URL loads.
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        try {
            Glide
                    .with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Loads(Context context, String imageUrl, ImageView imageView,
                      int defaultResId) {
        Log.d("ImageLoaderManager", "imgUrl = " + imageUrl);
        // Unlike the URL overload of Load, this decodes as a bitmap, applies centerCrop and has no
        // try/catch, so exceptions from Glide reach the caller.
        RequestOptions options = new RequestOptions()
                .dontTransform()
                .centerCrop()
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载本地图片到控件
     */
    public void Load(Context context, int resId, ImageView imageView,
                     int defaultResId) {
        // Loads a local drawable resource id instead of a URL, with the same disk caching and
        // placeholder.
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultResId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide
                    .with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片到控件
     */
    public void Load(Context context, int resId, ImageView imageView) {
        // Same as the overload above but without a placeholder.
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide
                    .with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络图片到控件
     */
    public void Load(Context context, String imgUrl, ImageView imageView) {
        // URL variant with neither a placeholder nor dontTransform.
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide
                    .with(context)
                    .load(imgUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
