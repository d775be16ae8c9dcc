/*
 * Loads an image URL into an ImageView through Glide, cropped to a circle, with a placeholder and
 * an error drawable.
 */
package com.alnenor.pilotsassociation.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an avatar into an ImageView, cut to a circle.
 */
public class ImageRoundUtil {

    /**
     * Glide is tied to the view's context and follows its lifecycle. placeholderRes shows while
     * loading, and errorRes shows if the load fails.
     */
    public static void loadRoundImg(ImageView view, String url, int placeholderRes, int errorRes) {
        Glide.with(view.getContext())
                .load(url)
                .apply(new RequestOptions().circleCrop().placeholder(placeholderRes).error(errorRes))
                .into(view);
    }
}
