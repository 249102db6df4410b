/*
 * Glide transformation whose static round method does the drawing and is also used by
 * RoundedCropCornersTransformation. The output keeps the source size. The image is painted through
 * an unscaled, clamped shader inside a rectangle inset by margin, so the margin band stays
 * transparent and the edge pixels under it are cut off, not shrunk.
 */
package com.l1512.frame.libf.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片：保持原尺寸，四角按 radius（px）画圆角，四周留出 margin（px）透明边。
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private int radius;
    private int margin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        super(context);
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return round(pool, source, radius, margin);
    }

    /**
     * Package-private and stateless, so the crop variant can call it with a margin of 0.
     */
    static Bitmap round(BitmapPool pool, Bitmap source, int radius, int margin) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Clears leftover pixels from a pooled bitmap so the corners and margin come out
        // transparent.
        bitmap.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, 200x100 with margin 10 and radius 8 draws the rectangle from (10,10) to
        // (190,90) with 8px corners, showing the source pixels at those same coordinates.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        // Both parameters go into the id, so results with different radius or margin are cached
        // separately.
        return "RoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }
}
