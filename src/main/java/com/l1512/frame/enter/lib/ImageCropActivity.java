/*
 * Result-only Activity that launches the system camera or picker, decodes the returned picture at
 * reduced size, crops it if asked, and writes it as a new JPEG in HuiCache's temporary image
 * folder. onCreate starts the outside screen only once, and onActivityResult does all the
 * processing. Only the camera's target file is carried across recreation, through the saved state.
 * Each outcome of onActivityResult ends in setResult and finish.
 */
package com.l1512.frame.enter.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.l1512.frame.enter.HuiCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 取图界面（无布局）：按 ACTION 打开相机（action-camera）或相册（action-gallery），
 * CROP 为 true 时按 percenty（高/宽，默认 1）居中裁剪，存成 jpg 后以 "image-path" 返回 RESULT_OK；
 * 取消返回 RESULT_CANCELED；出错返回 RESULT_FIRST_USER 并带 "error_msg"。
 */
public class ImageCropActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * decode picks the smallest power-of-two sample that brings the longer side to this size or
     * less.
     */
    private static final int MAX_SIDE = 1280;
    private static final String KEY_CAMERA_FILE = "camera_file";
    /**
     * Set only on the camera path, or restored from saved state; after a successful save it is
     * deleted.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera or gallery was open: wait for its result.
            String path = savedInstanceState.getString(KEY_CAMERA_FILE);
            if (path != null) cameraFile = new File(path);
            // Returning here keeps a recreated Activity from starting a second camera or picker
            // while the first is still open.
            return;
        }
        try {
            if ("action-camera".equals(getIntent().getStringExtra("ACTION"))) {
                cameraFile = new File(HuiCache.getInstance().getTmp_img_fold(), "camera_" + System.currentTimeMillis() + ".jpg");
                // getUriForFile throws IllegalArgumentException when no FileProvider is registered
                // for this authority; the catch below turns that into a failure result.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The grant flags let the camera app write its picture through the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                // The picker is used for any ACTION other than "action-camera", a missing one
                // included.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        } catch (Exception e) {
            failed("无法打开相机或相册");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path so onCreate can find the picture if the process is killed
        // while the camera is open.
        if (cameraFile != null) outState.putString(KEY_CAMERA_FILE, cameraFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including an error from the camera, is reported as
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap bitmap = null;
            // The file is used only if the camera actually wrote to it; an empty file falls
            // through to the data in the returned Intent.
            if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
                bitmap = decode(Uri.fromFile(cameraFile));
            } else if (data != null && data.getData() != null) {
                bitmap = decode(data.getData());
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // A camera that ignored EXTRA_OUTPUT hands back a small picture
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                failed("没有取到图片");
                return;
            }
            // With CROP missing or false the picture is saved uncropped; percenty defaults to 1,
            // which gives a square.
            if (getIntent().getBooleanExtra("CROP", false)) {
                bitmap = crop(bitmap, getIntent().getDoubleExtra("percenty", 1));
            }
            // The current time in the name keeps each output apart from earlier ones; the JPEG is
            // written at quality 90.
            File out = new File(HuiCache.getInstance().getTmp_img_fold(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            // Only the camera's temporary file is removed; a picture picked from the gallery is
            // left as it was.
            if (cameraFile != null) cameraFile.delete();
            setResult(RESULT_OK, new Intent().putExtra("image-path", out.getPath()));
            finish();
        } catch (Exception e) {
            // Exceptions from decoding, cropping or writing all end as RESULT_FIRST_USER.
            failed("图片处理失败");
        }
    }

    /**
     * 读出图片，长边缩到不超过 MAX_SIDE
     */
    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; the stream is opened
        // again because that pass has used it up.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        // decodeStream returns null when the stream is not a decodable image, which the caller
        // reports as no picture.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /**
     * 居中裁剪成 高 = 宽 * percenty
     */
    private Bitmap crop(Bitmap source, double percenty) {
        // A zero or negative ratio is treated as 1, a square.
        if (percenty <= 0) percenty = 1;
        int width = source.getWidth();
        // For example, 1000x750 with percenty 1: height 1000 exceeds 750, so height becomes 750
        // and width 750, and the crop starts at x = 125, y = 0.
        int height = (int) (width * percenty);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) (height / percenty);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private void failed(String msg) {
        setResult(RESULT_FIRST_USER, new Intent().putExtra("error_msg", msg));
        finish();
    }
}
