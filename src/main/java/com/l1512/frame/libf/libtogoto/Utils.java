/*
 * Turns a filesystem path string into a file-scheme Uri by wrapping it in a File.
 */
package com.l1512.frame.libf.libtogoto;

import android.net.Uri;

import java.io.File;

public class Utils {
    /**
     * 从路径获取URI
     */
    public static Uri getImageUri(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

}
