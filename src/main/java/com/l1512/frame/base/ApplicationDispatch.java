/*
 * Lazily created singleton that starts the framework at app launch: init hands the Application to
 * the tool context, HTTP, image and cache singletons in that order, and onTerminate clears
 * CacheValue. The first init that throws ends the loop, so the singletons after it stay
 * uninitialised, and the error comes back unchecked.
 */
package com.l1512.frame.base;

import android.app.Application;
import android.content.Context;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.lang.reflect.Method;

/**
 * 框架启动：在 Application.onCreate 中调用 init，把 Application 交给各单例的私有 init(Context)。
 */
public class ApplicationDispatch {
    private static ApplicationDispatch instance;

    private ApplicationDispatch() {
    }

    /**
     * Synchronized so that threads racing the first call all get the same instance.
     */
    public static synchronized ApplicationDispatch instance() {
        if (instance == null) instance = new ApplicationDispatch();
        return instance;
    }

    public void init(Application app) {
        // init(Context) is private in each singleton, so it is reached by reflection.
        Object[] singletons = {HuiToolCtx.getInstance(), HuiHttp.getInstance(), HuiImage.getInstance(), HuiCache.getInstance()};
        try {
            for (Object singleton : singletons) {
                // getDeclaredMethod looks only at the runtime class itself, so each singleton must
                // declare init(Context) there and not inherit it; a missing method throws
                // NoSuchMethodException and is wrapped below.
                Method init = singleton.getClass().getDeclaredMethod("init", Context.class);
                init.setAccessible(true);
                init.invoke(singleton, app);
            }
        } catch (Exception e) {
            // An exception thrown inside init arrives as InvocationTargetException, so the real
            // error sits two causes below the RuntimeException.
            throw new RuntimeException("框架初始化失败", e);
        }
    }

    public void onTerminate() {
        CacheValue.clearAll();
    }
}
