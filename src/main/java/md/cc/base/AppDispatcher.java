/*
 * Initialises the file utility at startup by reflectively calling its declared init(Context) on
 * the singleton, so the call works even when that method is not public; any failure is logged and
 * not rethrown.
 */
package md.cc.base;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import md.cc.utils.FileUtil;

public class AppDispatcher {
    public static void init(Context context, boolean hasDebugTools) {
        try {
            // 调用FileUtil的init方法
            Method initMethod = FileUtil.class.getDeclaredMethod("init", Context.class);
            initMethod.setAccessible(true);
            initMethod.invoke(FileUtil.getInstance(), context);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppDispatcher", "AppDispatcher init error " + e.getMessage());
        }
    }

    public static void release() {

    }
}
