/*
 * Wraps Glide to load an image source into an ImageView with optional placeholders and a
 * transformation such as circle, rounded corners or grayscale. from creates a Builer whose Glide
 * request is prepared at once with full disk caching; callers then chain figError or figLoading
 * and finish with one loader method, which applies its transformation and starts the load.
 * loaderVideo and loaderBitmap start a separate request from the stored source and ignore the
 * prepared one. clearCache wipes Glide's disk cache on a background thread.
 */
package com.l1512.frame.enter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.libf.glide.CropCircleTransformation;
import com.l1512.frame.libf.glide.GrayscaleTransformation;
import com.l1512.frame.libf.glide.RoundedCornersTransformation;
import com.l1512.frame.libf.glide.RoundedCropCornersTransformation;

public class HuiImage {
    private Context context;
    private static HuiImage instance;

    private HuiImage() {
    }

    private Context getContext() {
        return context;
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance; each builder it hands out carries its own context.
     */
    public static HuiImage getInstance() {
        if (instance == null) {
            synchronized (HuiHttp.class) {
                if (instance == null)
                    instance = new HuiImage();
            }
        }
        return instance;
    }

    /**
     * 选中要显示的图片
     *
     * @param context
     * @param object  图片路径或者类型
     * @return
     */
    public Builer from(Context context, Object object) {
        // Each call yields a fresh builder, so settings from one load never carry over into
        // another.
        Builer builer = new Builer();
        builer.context = context;
        builer.text = object;
        // Must run after context and source are assigned, since it builds the Glide request from
        // them and throws when the context is null.
        builer.before();
        return builer;
    }

    public class Builer {
        private Context context;
        /**
         * The source given to from, passed unchanged to Glide's load.
         */
        Object text;
        private RequestManager manager;
        private DrawableRequestBuilder request;

        private Builer() {
        }

        private void before() {
            manager = withGlide(context);
            // Every load prepared here caches both the source and the transformed result on disk.
            request = manager.load(text).diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        /**
         * 设置请求失败的占位图片
         *
         * @param resrouceId 传小于等于0的数值则使用默认的占位图片
         * @return
         */
        public Builer figError(int resrouceId) {
            // Values of zero or below fall back to the bundled frame_failed drawable, so
            // figError(0) and figError(-1) both show it.
            resrouceId = resrouceId > 0 ? resrouceId : com.l1512.frame.enter.R.drawable.frame_failed;
            request.error(resrouceId);
            return this;
        }

        /**
         * 设置加载中的占位图片
         *
         * @param resourceId 传小于等于0的数值则使用默认的占位图片
         * @return
         */
        public Builer figLoading(int resourceId) {
            // Same fallback rule as figError, using frame_loading for zero or negative ids.
            resourceId = resourceId > 0 ? resourceId : com.l1512.frame.enter.R.drawable.frame_loading;
            request.placeholder(resourceId);
            return this;
        }

        /**
         * 加载正常的图片
         *
         * @param imageView
         */
        public void loader(ImageView imageView) {
            request.into(imageView);
        }

        /**
         * 加载正常图片，并裁剪掉多余部分(以控件为准)
         *
         * @param imageView
         */
        public void loaderCrop(ImageView imageView) {
            // Scales the image to fill the view and cuts off what overflows, instead of fitting it
            // inside.
            request.centerCrop();
            request.into(imageView);
        }

        /**
         * 加载圆形图片
         *
         * @param imageView
         */
        public void loaderCircle(ImageView imageView) {
            request.bitmapTransform(new CropCircleTransformation(context));
            request.into(imageView);
        }

        /**
         * 加载有圆角的图片
         *
         * @param imageView
         * @param radius    圆角弧度
         */
        public void loaderCorner(ImageView imageView, int radius) {
            // The radius passes through unchanged; the third argument is fixed at 0.
            request.bitmapTransform(new RoundedCornersTransformation(context, radius, 0));
            request.into(imageView);
        }

        /**
         * 加载有带圆角的裁剪图片
         *
         * @param imageView
         * @param radius
         */
        public void loaderCropCorner(ImageView imageView, int radius) {
            request.bitmapTransform(new RoundedCropCornersTransformation(context, radius));
            request.into(imageView);
        }

        /**
         * 加载黑白图片
         *
         * @param imageView
         */
        public void loaderGray(ImageView imageView) {
            request.bitmapTransform(new GrayscaleTransformation(context));
            request.into(imageView);
        }

        /**
         * 加载本地视频缩略图,不知能否加载网络视频缩略图
         *
         * @param imageView
         */
        @Deprecated
        public void loaderVideo(ImageView imageView) {
            // Starts a new request from Glide.with instead of the prepared one, so placeholders,
            // the error image and the disk cache setting do not apply here.
            Glide.with(context).load(text).asBitmap().into(imageView);
        }

        /**
         * 加载成图片,然后对回掉(暂时不带重定义视图)
         *
         * @param callback
         */
        public void loaderBitmap(final BitmapCallback callback) {
            // Decodes the source to a Bitmap and forwards either the result or the exception to
            // the callback; no view is involved.
            Glide.with(context).load(text).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    callback.onBitmapLoader(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    callback.onFailed(e);
                }
            });
        }
    }


    private RequestManager withGlide(Context context) {
        // FragmentActivity is tested before Activity because it is a subclass of Activity, and the
        // more specific Glide.with overload is wanted.
        if (context == null)
            throw new RuntimeException("context 不能为空");
        else if (context instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return Glide.with((Activity) context);
        } else {
            return Glide.with(context);
        }

    }

    public void clearCache(final Context c) {
        // Glide requires the disk cache to be cleared off the main thread, so this runs on a new
        // thread and returns at once without signalling when it is done.
        new Thread() {
            public void run() {
                Glide.get(c).clearDiskCache();
            }
        }.start();
    }
}
