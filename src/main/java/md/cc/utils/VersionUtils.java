/*
 * Reads the calling app's installed versionName from PackageManager, giving an empty string when
 * the package or its name can't be read.
 */
package md.cc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 当前安装的版本名 (versionName), "" 如果读不到
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
