// Small working replacement of okhttp-utils' ResultCallback, written for this app: the steps of a request, all on the main thread but parserResponseInThread.
package com.zhy.http.okhttp.callback;

import com.google.gson.internal.$Gson$Types;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public abstract class ResultCallback<T> {

    /**
     * T as the subclass gives it; Object when the callback is raw.
     */
    protected Type mType;

    public ResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        for (Class<?> c = subclass; c != ResultCallback.class; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return $Gson$Types.canonicalize(arg);
                }
            }
        }
        return Object.class;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /**
     * Upload or download progress, 0 to 1.
     */
    public void inProgress(float progress) {
    }

    /**
     * Runs off the main thread; what it returns is handed to onResponse.
     */
    public abstract Object parserResponseInThread(String response);

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(RespEntity<T> response);
}
