/*
 * Runs an image capture or pick flow through ImageCropActivity and hands the picture back as a
 * Bitmap plus a file path. Each entry point first registers a LifeCallback through
 * setLonelyLifeCallback on the HuiCtxProxy and only then starts the activity with request code
 * 1602, so the handler is in place before a result can arrive. On success, the returned file is
 * moved into the temp image folder from HuiCache, decoded, and passed to FunsCallback.onSuccess. A
 * cancel shows a toast, and any other result code sends the activity's error message to onFailed.
 * The multi-select variant passes the gallery choice to OnMultiSelectCallback instead of launching
 * the activity.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.lib.ImageCropActivity;
import com.l1512.frame.enter.lib.callback.LifeCallback;
import com.l1512.frame.libf.HuiCtxProxy;

import java.io.File;
import java.io.IOException;

public class HuiFuns {


    /**
     * 打开方式对话框
     * @param proxy
     * @param isCrop
     * @param callback
     * @param percentys
     */
    public static void pickImage(final HuiCtxProxy proxy, final boolean isCrop, final FunsCallback callback, final double... percentys){
        // Only request code 1602 is handled; results for other request codes fall through without
        // any action.
        proxy.setLonelyLifeCallback(new LifeCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(requestCode == 1602){
                    if(resultCode == Activity.RESULT_OK){
                        // The image location comes back in the image-path extra; a null or empty
                        // path ends handling quietly, with neither callback invoked.
                        String path = data.getStringExtra("image-path");
                        if(path!=null && path.length()>0){
                            try {
                                File olefile = new File(path);
                                // createTempFile makes a uniquely named empty file that starts
                                // with img_ and ends with _jpg in the temp folder, and renameTo
                                // then moves the returned image onto that name.
                                File copy_file = File.createTempFile("img_", "_jpg",
                                        HuiCache.getInstance().getTmp_img_fold());
                                olefile.renameTo(copy_file);//更名给copy_file

                                // Decodes the whole file on the calling thread and passes the
                                // bitmap with the moved file's path.
                                Bitmap bitmap = BitmapFactory.decodeFile(copy_file.getPath());
                                callback.onSuccess(bitmap,copy_file.getPath());

                            } catch (IOException e) {
                                // An IOException from creating the temp file is only printed, so
                                // neither onSuccess nor onFailed is called.
                                e.printStackTrace();
                            }
                        }

                    }else if(resultCode == Activity.RESULT_CANCELED){
                        HuiComments.showText(proxy.getContext(),"取消了相片选取");

                    }else {
                        // Any result code other than OK or CANCELED counts as a failure; the
                        // message is read from the error_msg extra and may be null if the extra is
                        // absent.
                        String msg = data.getStringExtra("error_msg");
                        HuiComments.showLog(msg);

                        callback.onFailed(msg);
                    }
                }
            }
        });

        // Item 0 starts the camera action and item 1 the gallery action; both pass the crop flag
        // to ImageCropActivity.
        HuiComments.showSelectDialog("打开方式", proxy.getContext(), new String[]{"拍照", "相册"}, new HuiComments.SelectCallback() {

            @Override
            public void onSelect(int i, String item) {
                if (i == 0) {
                    Intent intent = new Intent ( proxy.getContext(), ImageCropActivity.class );
                    intent.putExtra ( "ACTION", "action-camera" );
                    intent.putExtra("CROP",isCrop);
                    // Only the first percentys value is sent as percenty; further values are
                    // ignored, and with no varargs the extra is left out.
                    if(percentys!=null && percentys.length>0) intent.putExtra("percenty",percentys[0]);

                    proxy.getContext().startActivityForResult(intent, 1602);
                } else if (i == 1) {
                    Intent intent = new Intent ( proxy.getContext(), ImageCropActivity.class );
                    intent.putExtra ( "ACTION", "action-gallery" );
                    intent.putExtra("CROP", isCrop);
                    if(percentys!=null && percentys.length>0) intent.putExtra("percenty",percentys[0]);

                    proxy.getContext().startActivityForResult(intent, 1602);
                }
            }
        });
    }

    // 多选图片
    public static void pickImageMulti(final HuiCtxProxy proxy, final boolean isCrop, final FunsCallback callback, final OnMultiSelectCallback multiCallback, final double... percentys){
        // Result handling matches pickImage, except that the temp file prefix also includes the
        // current time in milliseconds.
        proxy.setLonelyLifeCallback(new LifeCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(requestCode == 1602){
                    if(resultCode == Activity.RESULT_OK){
                        String path = data.getStringExtra("image-path");
                        if(path!=null && path.length()>0){
                            try {
                                File olefile = new File(path);
                                File copy_file =  File.createTempFile("img_"+System.currentTimeMillis(), "_jpg",
                                        HuiCache.getInstance().getTmp_img_fold());
                                olefile.renameTo(copy_file);//更名给copy_file

                                Bitmap bitmap = BitmapFactory.decodeFile(copy_file.getPath());
                                callback.onSuccess(bitmap,copy_file.getPath());

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }else if(resultCode == Activity.RESULT_CANCELED){
                        HuiComments.showText(proxy.getContext(),"取消了相片选取");

                    }else {
                        String msg = data.getStringExtra("error_msg");
                        HuiComments.showLog(msg);

                        callback.onFailed(msg);
                    }
                }
            }
        });

        HuiComments.showSelectDialog("打开方式", proxy.getContext(), new String[]{"拍照", "相册"}, new HuiComments.SelectCallback() {

            @Override
            public void onSelect(int i, String item) {
                if (i == 0) {
                    Intent intent = new Intent ( proxy.getContext(), ImageCropActivity.class );
                    intent.putExtra ( "ACTION", "action-camera" );
                    intent.putExtra("CROP",isCrop);
                    if(percentys!=null && percentys.length>0) intent.putExtra("percenty",percentys[0]);

                    proxy.getContext().startActivityForResult(intent, 1602);
                } else if (i == 1) {
                    // Choosing the gallery does not start ImageCropActivity here; the caller's
                    // multiCallback runs instead, and nothing happens if it is null.
                    if(multiCallback!=null) multiCallback.onAction();
                }
            }
        });
    }

    /**
     * 只使用摄像头
     * @param proxy
     * @param callback
     */
    public static void pickImageOnlyCamera(final HuiCtxProxy proxy, final boolean isCrop, final FunsCallback callback){
        // Skips the chooser and opens the camera directly; no percenty extra is sent, so any ratio
        // is left to ImageCropActivity's own handling.
        proxy.setLonelyLifeCallback(new LifeCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if(requestCode == 1602){
                    if(resultCode == Activity.RESULT_OK){
                        String path = data.getStringExtra("image-path");
                        if(path!=null && path.length()>0) {
                            try {
                                File olefile = new File(path);
                                File copy_file = File.createTempFile("img_", "_jpg",
                                        HuiCache.getInstance().getTmp_img_fold());
                                olefile.renameTo(copy_file);//更名给copy_file

                                Bitmap bitmap = BitmapFactory.decodeFile(copy_file.getPath());
                                callback.onSuccess(bitmap, copy_file.getPath());

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if(resultCode == Activity.RESULT_CANCELED){
                        HuiComments.showText(proxy.getContext(),"取消了相片选取");
                    }else {
                        String msg = data.getStringExtra("error_msg");
                        HuiComments.showLog(msg);

                        callback.onFailed(msg);
                    }
                }
            }
        });

        Intent intent = new Intent ( proxy.getContext(), ImageCropActivity.class );
        intent.putExtra ( "ACTION", "action-camera" );
        intent.putExtra("CROP",isCrop);
        proxy.getContext().startActivityForResult(intent, 1602);
    }


    /**
     * 回调接口
     */
    public interface FunsCallback {
        /**
         * Receives the decoded bitmap and the temp-folder path of the moved image file.
         */
        void onSuccess(Bitmap bitmap,String path);

        /**
         * Receives the error_msg extra from ImageCropActivity, which is null when the activity did
         * not set it.
         */
        void onFailed(String msg);
    }

    /**
     * Runs when the gallery option is chosen in pickImageMulti, leaving the actual multi-image
     * selection to the caller.
     */
    public interface OnMultiSelectCallback{
        void onAction();
    }


}
