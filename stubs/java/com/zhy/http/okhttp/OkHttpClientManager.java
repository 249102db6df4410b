// Small working replacement of okhttp-utils' OkHttpClientManager, written for this app: one OkHttpClient, delivery on the main thread, cancel by tag.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OkHttpClientManager() {
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * Cancels every queued or running call whose tag equals the given one.
     */
    public void cancelTag(Object tag) {
        mOkHttpClient.cancel(tag);
    }
}
