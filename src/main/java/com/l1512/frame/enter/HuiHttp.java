/*
 * Singleton front over an OkHttp client wrapper that sends GET, form POST, JSON POST, upload and
 * download requests and loads images into views. Asynchronous methods substitute a no-op callback
 * when given null, build the request, and hand the request object returned by the builder to the
 * callback. When a HuiCtxProxy is passed, the first one is attached to the callback and its
 * request tag becomes the request's tag, which cacelHttp can later cancel by. Synchronous variants
 * return the converted response, or null after logging a failure.
 */
package com.l1512.frame.enter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.HuiCtxProxy;
import com.squareup.okhttp.MediaType;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class HuiHttp {

    /**
     * Only read for the package name in failure logs; it is set through init.
     */
    private Context context;
    private static HuiHttp instance;

    private HuiHttp() {
    }

    private Context getContext() {
        return context;
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking, so only the first caller to find no instance constructs one.
     */
    public static HuiHttp getInstance() {
        if (instance == null) {
            synchronized (HuiHttp.class) {
                if (instance == null)
                    instance = new HuiHttp();
            }
        }
        return instance;
    }

    /**
     * Stands in when callers pass no callback, so the builder always receives one and setRequest
     * has a target.
     */
    private HttpCallback newCallback() {
        return new HttpCallback<String>(false) {
            @Override
            public void onResponse(RespEntity<String> response) {
            }
        };
    }

    /**
     * Like build, but serializes the parameter map to a JSON string with Gson and sends that as
     * the body, without setting a media type.
     */
    private OkHttpRequest.Builder build2(String url, Map<String, String> params, HttpCallback callback, HuiCtxProxy... proxy) {
        String json = new Gson().toJson(params);

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(url);
        builder.content(json);
        // Only the first proxy is used; any further ones are ignored.
        if (proxy != null && proxy.length > 0) {
            callback.setCtxProxy(proxy[0]);
            builder.tag(proxy[0].getReqTag());
        }
        return builder;
    }

    /**
     * Sends the map as plain parameters. The callback is dereferenced only when a proxy is given,
     * which is why the synchronous methods can pass null: they never pass a proxy.
     */
    private OkHttpRequest.Builder build(String url, Map<String, String> params, HttpCallback callback, HuiCtxProxy... proxy) {
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(url);
        builder.params(params);
        if (proxy != null && proxy.length > 0) {
            callback.setCtxProxy(proxy[0]);
            builder.tag(proxy[0].getReqTag());
        }
        return builder;
    }

    /**
     * 发送GET请求,并把响应内容转成对应的对象
     *
     * @param url
     * @param params
     * @param callback
     */
    public void get(String url, Map<String, String> params, HttpCallback callback, HuiCtxProxy... proxy) {
        if (callback == null) {
            callback = newCallback();
        }
        // The builder's get takes the callback and returns the request, which the callback then
        // keeps.
        callback.setRequest(build(url, params, callback, proxy).get(callback));
    }

    /**
     * 同步GET请求
     *
     * @param url
     * @param params
     * @param clz
     */
    public <T> T getSyn(String url, Map<String, String> params, Class<T> clz) {
        try {
            // Catches every exception, so any failure in the request or in converting the response
            // into clz yields null.
            return build(url, params, null).get(clz);
        } catch (Exception e) {
            Log.e(getContext().getPackageName(), "网络请求失败" + url, e);
        }
        return null;
    }

    /**
     * 发送POST请求,并把响应内容转成对应的对象
     *
     * @param url
     * @param params
     * @param callback
     */
    public void post(String url, Map<String, String> params, HttpCallback callback, HuiCtxProxy... proxy) {
        if (callback == null) {
            callback = newCallback();
        }
        // Same flow as get, but issued as a POST with form parameters.
        callback.setRequest(build(url, params, callback, proxy).post(callback));
    }

    /**
     * 发送POST请求,把参数转换到「raw-json」中,并把响应内容转成对应的对象
     *
     * @param url
     * @param params
     * @param callback
     */
    public void postRaw(String url, Map<String, String> params, HttpCallback callback, HuiCtxProxy... proxy) {
        if (callback == null) {
            callback = newCallback();
        }
        // Built inline rather than through build so that the JSON body carries an explicit
        // application/json UTF-8 media type.
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(url)
                .content(new Gson().toJson(params)) //设置发送的内容
                .mediaType(MediaType.parse("application/json; charset=utf-8")); //设置发送内容的媒体类型
        if (proxy != null && proxy.length > 0) {
            callback.setCtxProxy(proxy[0]);
            builder.tag(proxy[0].getReqTag());
        }

        callback.setRequest(builder.post(callback));
    }

    /**
     * 同步POST请求
     *
     * @param url
     * @param params
     * @param cls
     */
    public <T> T postSyn(String url, Map<String, String> params, Class<T> cls) {
        try {
            // Only IOException is caught here, so other exceptions from the request reach the
            // caller, unlike in getSyn.
            return build(url, params, null).post(cls);
        } catch (IOException e) {
            Log.e(getContext().getPackageName(), "网络请求失败" + url, e);
        }
        return null;
    }

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @param fileKey
     * @param pathname
     * @param callback
     */
    public void uploadFile(String url, Map<String, String> params, String fileKey, File pathname, HttpCallback callback, HuiCtxProxy... proxy) {
        if (callback == null) {
            callback = newCallback();
        }
        // The file is added as a single pair keyed by fileKey, next to the form parameters.
        callback.setRequest(build(url, params, callback, proxy)
                .files(new Pair<String, File>(fileKey, pathname)).upload(callback));
    }

    /**
     * 同步上传方法
     *
     * @param url
     * @param params
     * @param fileKey
     * @param pathname
     * @param cls
     */
    public <T> T uploadFileSyn(String url, Map<String, String> params, String fileKey, File pathname, Class<T> cls) {
        try {
            return build(url, params, null)
                    .files(new Pair<String, File>(fileKey, pathname)).upload(cls);
        } catch (IOException e) {
            Log.e(getContext().getPackageName(), "上传文件失败" + url, e);
        }
        return null;
    }

    /**
     * 加载图片
     *
     * @param view 图片控件
     * @param url  远程图片Url
     */
    public void imageLoad(ImageView view, String url) {
        // No parameters, callback or proxy are given, and displayImage receives null as its
        // callback.
        build(url, null, null).imageView(view).displayImage(null);
    }

    /**
     * 加载图片
     *
     * @param view   图片控件
     * @param url    远程图片Url
     * @param config 配置
     */
    public void imageLoad(ImageView view, String url, HttpCallback config) {
        if (config == null) {
            // A null config is swapped for the no-op callback, unlike the two-argument overload,
            // which passes null on.
            config = newCallback();
        }
        build(url, null, null).imageView(view).displayImage(config);
    }

    /**
     * 下载文件
     *
     * @param url
     * @param params
     * @param fileDir
     * @param fileName
     * @param callback
     */
    public void downLoad(String url, Map<String, String> params, String fileDir, String fileName, HttpCallback callback, HuiCtxProxy... proxy) {
        if (callback == null) {
            callback = newCallback();
        }
        // The destination folder and file name are set on the builder before the download starts
        // with the callback.
        callback.setRequest(build(url, params, callback, proxy).destFileDir(fileDir).destFileName(fileName).download(callback));
    }

    /**
     * 取消请求
     *
     * @param tag 如ContextProxy
     */
    public void cacelHttp(Object tag) {
        // Cancels every pending request whose tag equals the given object, such as the HuiCtxProxy
        // request tag set when the request was built.
        OkHttpClientManager.getInstance().cancelTag(tag);
    }
}
