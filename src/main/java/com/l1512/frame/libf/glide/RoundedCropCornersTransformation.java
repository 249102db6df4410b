/*
 * Glide transformation that first centre-crops to the target size with Glide's TransformationUtils
 * and then rounds the corners through RoundedCornersTransformation.round with no margin.
 */
package com.l1512.frame.libf.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 先按控件尺寸居中裁剪，再画 radius（px）的圆角。
 */
public class RoundedCropCornersTransformation extends BitmapTransformation {
    private int radius;

    public RoundedCropCornersTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // With null as the bitmap to reuse, centerCrop allocates its own, and it returns the
        // source itself when the size already matches.
        Bitmap cropped = TransformationUtils.centerCrop(null, source, outWidth, outHeight);
        Bitmap bitmap = RoundedCornersTransformation.round(pool, cropped, radius, 0);
        // The in-between crop is returned to the pool, or recycled if the pool refuses it; the
        // source is skipped because Glide manages it.
        if (cropped != source && !pool.put(cropped)) {
            cropped.recycle();
        }
        return bitmap;
    }

    @Override
    public String getId() {
        return "RoundedCropCornersTransformation(radius=" + radius + ")";
    }
}
