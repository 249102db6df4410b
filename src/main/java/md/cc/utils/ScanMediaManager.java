/*
 * Image or video rows are read from MediaStore on a new worker thread, newest modified first. Rows
 * whose file is gone are skipped, and videos with no cover are dropped. The rest are bucketed by
 * parent directory. The folder list is then posted to the listener on the main looper. Grouping
 * keeps first-seen order, so the folder holding the newest file comes first, and each folder takes
 * its name and cover from its newest file.
 */
package md.cc.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import md.cc.bean.ImageFolder;
import md.cc.bean.ImageInfo;

/**
 * 扫描手机中的图片或视频 (MediaStore), grouped by folder, newest first; each file is in one folder
 * only, as the gallery saves the checked files of every folder. The scan runs on its own thread;
 * the listener is called on the main thread.
 */
public class ScanMediaManager {
    private Context context;
    private OnScanMediaListener listener;
    /**
     * Bound to the main looper, so a runnable posted from the worker thread runs the listener on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ScanMediaManager(Context context) {
        // Only the application context is kept, so the worker thread holds no reference to the
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    public void setMediaListener(OnScanMediaListener listener) {
        this.listener = listener;
    }

    /**
     * 扫描图片: imgPath and path are the image file, mime_type 0
     */
    public void startScan() {
        scan(false);
    }

    /**
     * 扫描视频: path is the video, imgPath a cover picture kept in the cache folder, mime_type 1,
     * duration in milliseconds
     */
    public void startScanVideo() {
        scan(true);
    }

    private void scan(final boolean video) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both the query and the grouping run on the worker thread; the result is final so
                // the posted runnable can capture it.
                final List<ImageFolder> folders = video ? group(queryVideos()) : group(queryImages());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, so one set or cleared
                        // after the start still applies; with none set the result is dropped.
                        if (listener != null)
                            listener.onScanSuccess(folders);
                    }
                });
            }
        }).start();
    }

    private List<ImageInfo> queryImages() {
        List<ImageInfo> list = new ArrayList<>();
        // The projection has only the DATA column, so index 0 below is the path; DATE_MODIFIED
        // DESC gives the newest-first order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, so the listener still gets called, with no folders.
        if (cursor == null)
            return list;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Index rows whose file no longer exists on disk are skipped.
                if (path == null || !new File(path).exists())
                    continue;
                list.add(new ImageInfo(path, path, parentName(path), 0, null));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    private List<ImageInfo> queryVideos() {
        List<ImageInfo> list = new ArrayList<>();
        // DATA is column 0 and DURATION column 1 in the reads below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null)
            return list;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists())
                    continue;
                String cover = cover(path);
                // A video whose cover cannot be made is left out of the result entirely.
                if (cover == null)
                    continue;
                // Duration is the stored millisecond count as text, e.g. 65000 becomes "65000".
                list.add(new ImageInfo(cover, path, parentName(path), 1, String.valueOf(cursor.getLong(1))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 视频封面, made once and kept as a jpg in the cache folder; null if none can be made.
     */
    private String cover(String videoPath) {
        // The name comes from the hex of the path's hashCode; a hash of -1 gives
        // cover_ffffffff.jpg.
        File file = new File(context.getCacheDir(), "cover_" + Integer.toHexString(videoPath.hashCode()) + ".jpg");
        // A cover already written is reused, so each video is decoded only on its first scan.
        if (file.exists())
            return file.getAbsolutePath();
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // createVideoThumbnail returns null when the video cannot be decoded.
        if (bitmap == null)
            return null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while writing the jpg gives null, which drops the video.
            return null;
        }
    }

    private static String parentName(String path) {
        File parent = new File(path).getParentFile();
        // A bare name such as "a.jpg" has no parent, giving "".
        return parent == null ? "" : parent.getName();
    }

    private static List<ImageFolder> group(List<ImageInfo> all) {
        List<ImageFolder> folders = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so folders follow the order their first (newest)
        // file was met.
        LinkedHashMap<String, ImageFolder> map = new LinkedHashMap<>();
        for (ImageInfo info : all) {
            // The key is the full parent path, so two directories with the same last name stay
            // separate folders.
            String dir = new File(info.path).getParent();
            ImageFolder folder = map.get(dir);
            if (folder == null) {
                // Name and cover come from the first, newest item of the directory.
                folder = new ImageFolder(info.parentFileName, info.imgPath, new ArrayList<ImageInfo>());
                map.put(dir, folder);
            }
            folder.list.add(info);
        }
        folders.addAll(map.values());
        return folders;
    }

    public interface OnScanMediaListener {
        void onScanSuccess(List<ImageFolder> imageFolders);
    }
}
