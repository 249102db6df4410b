/*
 * Manages a folder tree under external storage for documents, video, audio, images and temporary
 * images, and copies files or writes JPEG bitmaps into it. One shared instance holds the folder
 * paths as fields; init fills them and creates each folder, emptying and recreating the temp image
 * folder. Most save and get methods build their target by appending a bare file name to one of
 * those paths. Errors are printed and swallowed rather than thrown.
 */
package md.cc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    private String sdPath; // sd卡路径
    private String documentPath; // 文档存储路径
    private String videoPath; // 视频存储路径
    private String audioPath; // 语音存储路径
    private String imagePath; // 图片存储路径

    private String tempImagePath; // 临时图片存储路径

    /**
     * Every path ends in "/", so callers append plain file names; mkdirs also creates
     * app_root_data itself when it is missing.
     */
    private void init(Context mContext) {
        // 1.获取sd路径
        sdPath = Environment.getExternalStorageDirectory().getPath();
        String path = sdPath + "/app_root_data/";
        // 2.创建路径
        documentPath = path + "document/";
        videoPath = path + "video/";
        audioPath = path + "audio/";
        imagePath = path + "image/";
        tempImagePath = path + "temp_image/";
        // 3.创建文件
        File documentFile = new File(documentPath);
        if (!documentFile.exists()) {
            documentFile.mkdirs();
        }

        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            videoFile.mkdirs();
        }

        File audioFile = new File(audioPath);
        if (!audioFile.exists()) {
            audioFile.mkdirs();
        }

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }

        // The temp folder is deleted with all its contents and only then recreated below, so temp
        // images from earlier runs do not survive; recreating before the delete would be undone by
        // it.
        deleteFile(new File(tempImagePath));

        File tempImageFile = new File(tempImagePath);
        if (!tempImageFile.exists()) {
            tempImageFile.mkdirs();
        }

    }

    private static FileUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }

        return instance;
    }

    public String getSdPath() {
        return sdPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getTempImagePath() {
        return tempImagePath;
    }

    /**
     * Copies into the video folder under fileName by way of saveFile; saveAudio does the same for
     * the audio folder.
     */
    public void saveVideo(String fileName, File videoHttpFile) {
        saveFile(videoPath + fileName, videoHttpFile);
    }

    public void saveAudio(String fileName, File audioHttpFile) {
        saveFile(audioPath + fileName, audioHttpFile);
    }

    /**
     * Copies bytes from httpFile into the path fileName. Errors are printed and swallowed, so the
     * caller cannot tell whether the copy finished. Both streams are closed in finally, output
     * first.
     */
    public void saveFile(String fileName, File httpFile) {

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(httpFile);
            // FileOutputStream creates or overwrites the target, and the folder holding it must
            // already exist.
            out = new FileOutputStream(fileName);
            // 4 KB buffer; read returns -1 at end of input, and only len bytes are written each
            // time because the last chunk is usually partial.
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only builds the File object; the file need not exist.
     */
    public File getVideo(String fileName) {
        return new File(videoPath + fileName);
    }

    public File getAudio(String fileName) {
        return new File(audioPath + fileName);
    }

    public File getImage(String fileName) {
        return new File(imagePath + fileName);
    }

    /**
     * 保存文件为 JPEG格式
     * @param filename 文件名
     * @param bm       Bitmap 图片格式
     */
    public String saveBitmapToFile(String filename, Bitmap bm) {
        String fileUrl;
        // A null or empty name falls back to the current time, e.g. 20170316163300.jpg, so two
        // saves in the same second write the same file.
        if (TextUtils.isEmpty(filename)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String defaultName = format.format(new Date());

            fileUrl = imagePath + defaultName + ".jpg";
        } else {
            fileUrl = imagePath + filename + ".jpg";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed at JPEG quality 90 into memory first, then written to disk in one call.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        try (FileOutputStream fos = new FileOutputStream(fileUrl)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is returned even when the write failed, so the file may not be there.
        return fileUrl;
    }

    public String saveBitmapToTempFile(String filename, Bitmap bm) {
        String defaultName;
        if (TextUtils.isEmpty(filename)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            defaultName  = format.format(new Date());

        } else {
            defaultName = filename;
        }

        // Same naming rule as saveBitmapToFile, but in the temp folder that init empties.
        String fileUrl = tempImagePath + defaultName + ".jpg";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Lower quality 50 than the 90 used for kept images, giving smaller temp files.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);

        try (FileOutputStream fos = new FileOutputStream(fileUrl)) {
            fos.write(baos.toByteArray());
            fos.flush();

            // Unlike saveBitmapToFile, a failed write returns null here, so callers can check for
            // it.
            return fileUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 递归删除文件夹中所有文件
    public void deleteFile(File file) {
        // Depth first: plain files are deleted, sub-folders recurse, then the now-empty folder
        // itself; given a plain file, listFiles returns null and only that file is deleted.
        // Results of delete are ignored.
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File myFile : files) {
                    if (myFile.isFile()) {
                        myFile.delete();
                    } else if (myFile.isDirectory()) {
                        deleteFile(myFile);
                    }
                }
            }
            file.delete();
        }
    }
}
