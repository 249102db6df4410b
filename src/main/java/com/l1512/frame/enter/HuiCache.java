/*
 * Stores files, audio, video, text and bitmaps on external storage, in one subfolder per kind
 * under a root folder named after the app package. The single instance comes from getInstance, but
 * its folder paths are only set by init, so init must run before any save, get, delete or exists
 * call. Each kind has matching save, get, delete and isExsit methods that join the kind's folder
 * path with the caller's name. It also offers recursive folder deletion, a search for class files,
 * and Observable change notices through setData.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.l1512.frame.utils.HuiComments;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Observable;

public class HuiCache extends Observable {

    /**
     * Created lazily by getInstance; the paths below stay null until init runs on this object.
     */
    private static HuiCache instance = null;
    private String sd_card_path;
    private Context context;
    private String audio_path;
    private String image_path;
    private String file_path;
    private String video_path;
    private String string_path;
    private String root_file_path;
    private String tmp_img_fold;

    private HuiCache() {
        sd_card_path = Environment.getExternalStorageDirectory().getPath();
        // Only the shared prefix; init appends the package name and a slash.
        root_file_path = Environment.getExternalStorageDirectory().getPath() + "/huasapp/loveyoumybaby/";
    }

    public String getPathToSDcard() {
        return sd_card_path;
    }

    public String getPathToFiles() {
        return file_path;
    }

    public String getPathToAudio() {
        return audio_path;
    }

    public String getPathToVideo() {
        return video_path;
    }

    public String getPathToStrings() {
        return string_path;
    }

    public String getPathToBitmaps() {
        return image_path;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Appends the package name to root_file_path on every call, so a second call would nest the
     * paths one level deeper. For each kind, it makes the folder only when it is missing. The
     * temporary image folder is cleared through HuiFileTool, then made again if it no longer
     * exists.
     */
    private void init(Context context) {
        this.context = context;
        root_file_path = root_file_path + context.getPackageName() + "/";
        image_path = root_file_path + "image_path/";
        file_path = root_file_path + "file_path/";
        audio_path = root_file_path + "audio_path/";
        video_path = root_file_path + "video_path/";
        string_path = root_file_path + "string_path/";
        File file = new File(image_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(audio_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(video_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(string_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        tmp_img_fold = image_path + "tmp_img_fold/";
        File f = new File(tmp_img_fold);
        HuiFileTool.delAllFile(tmp_img_fold);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * Double-checked lazy creation guarded by a lock on HuiHttp.class. The constructor only sets
     * the storage paths; it does not call init.
     */
    public static HuiCache getInstance() {
        if (instance == null) {
            synchronized (HuiHttp.class) {
                if (instance == null) {
                    instance = new HuiCache();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the stream into file_path in 4 KB chunks, overwriting any file with the same name. It
     * never closes inputStream, so the caller still owns it. Errors are only reported through
     * HuiComments.showError, and the File is returned anyway, so a returned File may be missing or
     * hold a partial copy.
     */
    public File saveFile(String name, InputStream inputStream) {
        File file = new File(file_path + name);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            //编程实现文件从输入到输出的复制
            byte buffer[] = new byte[1024 * 4];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (FileNotFoundException e) {
            HuiComments.showError(e);
        } catch (IOException e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                HuiComments.showError(e);
            }
        }

        return file;
    }

    public File getFile(String name) {
        return new File(file_path + name);
    }

    public void deleteFile(String name) {
        File file = new File(file_path + name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Same copy and error behaviour as saveFile, but the target is the audio folder.
     */
    public File saveAudio(String name, InputStream inputStream) {
        File file = new File(audio_path + name);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            //编程实现文件从输入到输出的复制
            byte buffer[] = new byte[1024 * 4];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (FileNotFoundException e) {
            HuiComments.showError(e);
        } catch (IOException e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                HuiComments.showError(e);
            }
        }

        return file;
    }

    public File getAudio(String name) {
        return new File(audio_path + name);
    }

    public void deleteAudio(String name) {
        File file = new File(audio_path + name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Same copy and error behaviour as saveFile, but the target is the video folder.
     */
    public File saveVideo(String name, InputStream inputStream) {
        File file = new File(video_path + name);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            //编程实现文件从输入到输出的复制
            byte buffer[] = new byte[1024 * 4];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
        } catch (FileNotFoundException e) {
            HuiComments.showError(e);
        } catch (IOException e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                HuiComments.showError(e);
            }
        }

        return file;
    }

    public File getVideo(String name) {
        return new File(video_path + name);
    }

    public void deleteVideo(String name) {
        File file = new File(video_path + name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Writes the bytes of content in the platform default charset and replaces any earlier content
     * under the same name.
     */
    public void saveString(String name, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(string_path + name);
            fos.write(content.getBytes());
            fos.flush();
        } catch (FileNotFoundException e) {
            HuiComments.showError(e);
        } catch (Exception e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                HuiComments.showError(e);
            }
        }

    }

    /**
     * Reads back with the default charset. readLine drops line breaks, so saved text "a\nb" comes
     * back as "ab". If the file is missing or unreadable, the error is shown and whatever was read
     * so far is returned, or an empty string.
     */
    public String getString(String name) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(string_path + name)));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                HuiComments.showError(e);
            }
        }
        return sb.toString();
    }

    public void deleteString(String name) {
        File file = new File(string_path + name);
        if (file.exists()) {
            file.delete();
        }
    }

    public void saveBitmap(String name, Bitmap pic) {

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(image_path + name);
            // PNG is lossless, so Android ignores the quality value 70 here. Failures other than
            // the file not opening are not caught.
            pic.compress(Bitmap.CompressFormat.PNG, 70, fos);
        } catch (FileNotFoundException e) {
            HuiComments.showError(e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                HuiComments.showError(e);
            }
        }
    }

    /**
     * Returns null when no such image exists; otherwise the decoded, possibly down-sampled bitmap.
     */
    public Bitmap getBitmap(String name) {
        if (!new File(image_path + name).exists()) {
            return null;
        }
        return decodeScaled(image_path + name);
    }

    public void deleteBitmap(String name) {
        File file = new File(image_path + name);
        if (file.exists()) {
            file.delete();
        }
    }

    // 按480x800的尺寸缩小采样后解码图片
    private Bitmap decodeScaled(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(name, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int inSampleSize = 1;
        if (w > h && w > 480) {
            inSampleSize = (int) (options.outWidth / 480f);
        } else if (w < h && h > 800) {
            inSampleSize = (int) (options.outHeight / 800f);
        }
        // Keeps the sample size at least 1, the smallest value the decoder accepts as no scaling.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(name, options);
    }

    public boolean isExsitFile(String name) {
        return new File(file_path + name).exists();
    }

    public boolean isExsitVideo(String name) {
        return new File(video_path + name).exists();
    }

    public boolean isExsitAudio(String name) {
        return new File(audio_path + name).exists();
    }

    public boolean isExsitString(String name) {
        return new File(string_path + name).exists();
    }

    public boolean isExsitBitmap(String name) {
        return new File(image_path + name).exists();
    }



/********************************************************
 *－－－－－－－－－－－－－－－－－－－清除缓存－－－－－－－－－－－－－－
 ********************************************************/

    public void clearAllCache() {
        new Thread() {
            public void run() {
                delAllFile(root_file_path);
            }
        }.start();
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param path 目录路径
     * @return 是否删除过子目录
     */
    public boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when the caller's path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        file.delete();
        return flag;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹完整绝对路径
     */
    public void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 遍历查找class文件
    public List<String> FindAllFile(String filePath, String fileName, List<String> list) {
        File file = new File(filePath);
        if (!file.exists()) {
            return list;
        }

        if (!file.isDirectory()) {
            // Both "/" and "\" become dots, so the result is the same for either separator style.
            String dir = file.getPath().replaceAll("/", ".");
            dir = dir.replaceAll("\\\\", ".");
            if (!dir.endsWith(".class")) {
                return list;
            }

            if (file.getName().indexOf(fileName) > -1) {
                list.add(dir.substring(0, dir.lastIndexOf(".")));
            }

            return list;
        }

        File[] childrens = file.listFiles();
        for (File child : childrens) {
            String childFilePath;
            if (filePath.endsWith(File.separator)) {
                childFilePath = new File(filePath + child.getName()).getPath();
            } else {
                childFilePath = new File(filePath + File.separator + child.getName()).getPath();
            }

            FindAllFile(childFilePath, fileName, list);
        }
        return list;
    }


    /**
     * Builds a new File for the temporary image folder on each call; the path is null until init
     * has run.
     */
    public File getTmp_img_fold() {
        return new File(tmp_img_fold);
    }

    /**
     * setChanged must come first: Observable only notifies while its changed flag is set.
     * Observers then receive null as the argument.
     */
    public void setData() {
        setChanged();
        notifyObservers();

    }

    /**
     * @see java.util.Observable#notifyObservers(java.lang.Object)
     */

    @Override
    public void notifyObservers(Object data) {
        super.notifyObservers(data);
    }
}
