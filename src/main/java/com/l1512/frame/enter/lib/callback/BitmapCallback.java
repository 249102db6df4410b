/*
 * Either the loaded bitmap or the failure is delivered; onFailed must cope with a null exception.
 */
package com.l1512.frame.enter.lib.callback;

import android.graphics.Bitmap;

/**
 * HuiImage.loaderBitmap 的结果：加载成功给出图片，失败给出异常（可能为 null）。
 */
public interface BitmapCallback {

    void onBitmapLoader(Bitmap bitmap);

    void onFailed(Exception e);
}
