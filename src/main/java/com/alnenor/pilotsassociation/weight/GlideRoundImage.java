/*
 * Rounds the corners of images loaded through Glide. transform first centre-crops the incoming
 * bitmap to the requested size, then paints that crop through a BitmapShader into a pooled
 * ARGB_8888 bitmap of the same size as one anti-aliased rounded rectangle. The radius is fixed in
 * pixels at construction, and equals, hashCode and the disk cache key all derive from it, so two
 * instances with the same pixel radius count as the same transformation.
 */
package com.alnenor.pilotsassociation.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to the view, then rounds its corners by the
 * given radius in dp.
 */
public class GlideRoundImage extends BitmapTransformation {

    private final float radius;

    public GlideRoundImage(Context context, int dp) {
        // dp is converted to pixels once: 8 dp on a screen of density 2.0 gives a radius of 16 px.
        radius = dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle covers exactly the cropped bitmap's bounds, so the shader's CLAMP edges
        // never show and only the corners are cut away.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key has to change whenever the radius does, otherwise Glide could serve a
        // disk-cached bitmap rounded with a different radius.
        messageDigest.update(("GlideRoundImage" + radius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Exact float comparison: the same dp on the same density yields the same radius and so
        // compares equal.
        return o instanceof GlideRoundImage && ((GlideRoundImage) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("GlideRoundImage" + radius).hashCode();
    }
}
