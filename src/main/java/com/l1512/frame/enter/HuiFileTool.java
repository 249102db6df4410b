/*
 * Deletes directory trees, collects compiled class names found under a directory, and resolves app
 * storage folders on external storage or in the cache directory. The external folder getters share
 * the static PathMainTain map, which caches each resolved path and runs mkdirs only on the first
 * lookup of a key. clearExternalCache deletes a folder through delAllFile and drops its map
 * entries so the next lookup creates it again. delAllFile and delFolder call each other to empty
 * nested folders depth first.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuiFileTool {
    /**
     * Computed once when the class loads and always ends with a separator, so callers append
     * relative names directly.
     */
    public static final String SdcardPath = Environment
            .getExternalStorageDirectory().getPath() + File.separator;

    /**
     * Maps the key "StoragePath" to the root folder and each sub folder name to its own path; an
     * entry being present means mkdirs was already attempted for it.
     */
    private final static Map<String, String> PathMainTain = new HashMap<String, String>();

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path 文件夹完整绝对路径
     * @return boolean true 文件夹路径下有目录
     */
    public static boolean delAllFile(String path) {
        // Becomes true only when at least one sub directory was found; plain files alone leave it
        // false.
        boolean bool = false;
        File file = new File(path);
        if (!file.exists()) {
            return bool;
        }
        if (!file.isDirectory()) {
            return bool;
        }
        String[] tempList = file.list();
        // An empty directory returns here, so the directory itself is not deleted by this method.
        if (tempList == null || tempList.length == 0) return bool;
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
                // The recursive call removes the child's contents and then the child itself; when
                // the child was already empty it returns early, and delFolder's own delete removes
                // it instead.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                bool = true;
            }
        }
        // Once its entries are gone the given directory is removed as well, so a non-empty folder
        // passed in does not survive the call.
        file.delete();
        return bool;
    }

    /**
     * 删除文件夹
     *
     * @param folderPath 文件夹
     */
    public static void delFolder(String folderPath) {
        // Errors from either step are only printed, so callers get no signal that deletion failed.
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找类目录下所有的文件
     *
     * @param path    目录路径
     * @param funName 文件名关键字名字，例如：Service.class
     * @param lists   查询出来的文件名称
     * @return List<String> 文件全名称列表
     */
    public static List<String> FindAllFile(final String path, String funName, final List<String>... lists) {
        // Reuses the caller's list when one is passed, which is how every recursive call appends
        // into a single result.
        List<String> list = (lists != null) && (lists.length != 0) && (lists[0] != null) ? lists[0] : new ArrayList<String>();
        File pFile = new File(path);
        if (!pFile.exists()) {
            return list;
        } else if (pFile.isDirectory()) {
            String[] files = pFile.list();
            if (files == null) return list;
            for (int i = 0; i < files.length; i++) {
                File superFile = path.endsWith(File.separator) ? new File(path + files[i]) :
                        new File(path + File.separator + files[i]);
                String filePath = superFile.getPath();
                FindAllFile(filePath, funName, list);
            }
        } else {
            String filePath = pFile.getPath();
            // Turns both slash kinds into dots, so "out/com/a/UserService.class" searched with
            // "Service" yields "out.com.a.UserService" once the last dotted segment is cut off.
            filePath = filePath.replaceAll("/", ".").replaceAll("\\\\", ".");
            if (!filePath.endsWith(".class")) return list;

            String name = pFile.getName();
            // The keyword is matched anywhere in the file name only, never against the directory
            // names.
            int index = name.indexOf(funName);
            if (index > -1) {
                filePath = filePath.substring(0, filePath.lastIndexOf("."));
                list.add(filePath);
            }
        }
        return list;
    }

    /**
     * 获取动态目录路径，优先sdcard，不可用则使用内部缓存目录
     *
     * @param context
     * @return
     */
    public static String getAutoTempPathExist(Context context) {
        // Both branches return a path ending with a separator; the external branch also creates
        // the temp folder on first use.
        return HuiFileTool.isSdcardMounted() ? HuiFileTool.getExternalTypePath(context, "temp") : HuiFileTool.getContextRootPath(context);
    }

    /**
     * sdcard是否可用
     *
     * @return
     */
    public static boolean isSdcardMounted() {
        String sdcardState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(sdcardState);
    }

    /**
     * 获取内部主目录
     *
     * @return 内部主目录 /data/data/包名/cache/
     */
    public static String getContextRootPath(Context context) {
        return context.getCacheDir().getPath() + File.separator;
    }

    /**
     * 获取存储主目录
     *
     * @return 存储主目录路径
     */
    public static String getExternalRootPath(Context context) {
        String path = PathMainTain.get("StoragePath");
        // The first call builds SdcardPath + "android/md/<package>/" and creates it; later calls
        // return the cached string without checking that the folder still exists.
        if (path == null) {
            path = "android/md/" + context.getPackageName() + File.separator;
            PathMainTain.put("StoragePath", HuiFileTool.SdcardPath + path);
            File file = new File(HuiFileTool.SdcardPath + path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return PathMainTain.get("StoragePath");
    }

    /**
     * 根据子目录获取存储根目录下某个具体的目录
     *
     * @param type 子目录
     * @return 自目录路径
     */
    public static String getExternalTypePath(Context context, String type) {
        String path = PathMainTain.get(type);
        if (path == null) {
            // Goes through the root getter, so asking for a type also caches and creates the root
            // first.
            path = getExternalRootPath(context) + type + File.separator;
            PathMainTain.put(type, path);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return PathMainTain.get(type);
    }

    /**
     * 清理外部缓存
     *
     * @param type 子目录 没有传空
     */
    public void clearExternalCache(Context context, String type) {
        String path = null;
        // A null or empty type wipes the whole root, so every cached entry is dropped, because the
        // sub folders under it go too.
        if (type == null || type.length() <= 0) {
            path = getExternalRootPath(context);
            PathMainTain.clear();
        } else {
            path = getExternalTypePath(context, type);
            // Removing the key means the next getExternalTypePath call runs mkdirs again instead
            // of returning the path of a deleted folder.
            PathMainTain.remove(type);
        }
        HuiFileTool.delAllFile(path);
    }

}
