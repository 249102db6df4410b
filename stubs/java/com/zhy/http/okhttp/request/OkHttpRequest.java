// Small working replacement of okhttp-utils' OkHttpRequest and its Builder, written for this app: GET, form or raw POST, upload, image, over okhttp 2.
package com.zhy.http.okhttp.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.callback.MultiCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends HTTP requests through the one shared client. The Builder holds the url, tag, params, body
 * and files, and its verb method picks how the request is built. The asynchronous path builds and
 * enqueues the request on the main looper, parses the body on the network thread, and hands the
 * result back on the main thread. The result is skipped once the call is cancelled, and any
 * failure or non-2xx status goes to onError and then onAfter. The synchronous invoke returns the
 * body as a String or parses it with Gson.
 */
public class OkHttpRequest {

    static final int GET = 0, POST = 1, UPLOAD = 2;

    protected final Builder builder;
    private final int method;

    OkHttpRequest(Builder builder, int method) {
        this.builder = builder;
        this.method = method;
    }

    /**
     * Sends the request. It leaves on the next turn of the main looper, so the caller can keep
     * the returned request on the callback first; every step but the parsing runs on the main thread.
     */
    public void invokeAsyn(final ResultCallback callback) {
        final OkHttpClientManager manager = OkHttpClientManager.getInstance();
        manager.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                final Request request = buildRequest(callback);
                if (callback != null) {
                    callback.onBefore(request);
                }
                final Call call = manager.getOkHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request req, IOException e) {
                        sendFailed(callback, req, e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code() + " " + builder.url);
                            }
                            final Object result = parse(response, callback);
                            manager.getDelivery().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (call.isCanceled()) return;
                                    deliver(callback, result);
                                    if (callback != null) {
                                        callback.onAfter();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            sendFailed(callback, request, e);
                        }
                    }
                });
            }
        });
    }

    private void sendFailed(final ResultCallback callback, final Request request, final Exception e) {
        OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                    callback.onAfter();
                }
            }
        });
    }

    void sendProgress(final ResultCallback callback, final float progress) {
        if (callback == null) return;
        OkHttpClientManager.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.inProgress(progress);
            }
        });
    }

    /**
     * Off the main thread: the body handed to the callback's parser.
     */
    Object parse(Response response, ResultCallback callback) throws IOException {
        return callback.parserResponseInThread(response.body().string());
    }

    @SuppressWarnings("unchecked")
    void deliver(ResultCallback callback, Object result) {
        if (callback instanceof MultiCallback) {
            ((MultiCallback) callback).onResponse(result instanceof List ? ((List) result).toArray()
                    : result == null ? new Object[0] : new Object[]{result});
        } else {
            callback.onResponse((RespEntity) result);
        }
    }

    <T> T invoke(Class<T> clz) throws IOException {
        Response response = OkHttpClientManager.getInstance().getOkHttpClient().newCall(buildRequest(null)).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + builder.url);
        }
        String body = response.body().string();
        return clz == String.class ? clz.cast(body) : OkHttpClientManager.getInstance().getGson().fromJson(body, clz);
    }

    Request buildRequest(ResultCallback callback) {
        Request.Builder request = new Request.Builder().tag(builder.tag);
        if (method == GET) {
            HttpUrl.Builder url = HttpUrl.parse(builder.url).newBuilder();
            for (String[] param : params()) {
                url.addQueryParameter(param[0], param[1]);
            }
            return request.url(url.build()).get().build();
        }
        RequestBody body;
        if (method == UPLOAD) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (String[] param : params()) {
                multipart.addFormDataPart(param[0], param[1]);
            }
            for (Pair<String, File> file : builder.files) {
                String type = URLConnection.guessContentTypeFromName(file.second.getName());
                multipart.addFormDataPart(file.first, file.second.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file.second));
            }
            body = progressBody(multipart.build(), callback);
        } else if (builder.content != null) {
            body = RequestBody.create(builder.mediaType != null ? builder.mediaType
                    : MediaType.parse("text/plain; charset=utf-8"), builder.content);
        } else {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (String[] param : params()) {
                form.add(param[0], param[1]);
            }
            body = form.build();
        }
        return request.url(builder.url).post(body).build();
    }

    /**
     * The params as {name, value}; values may be any object (numbers too), nulls are left out.
     */
    private List<String[]> params() {
        List<String[]> list = new ArrayList<>();
        if (builder.params != null) {
            for (Map.Entry<String, ?> e : builder.params.entrySet()) {
                if (e.getValue() != null) list.add(new String[]{e.getKey(), String.valueOf(e.getValue())});
            }
        }
        return list;
    }

    /**
     * Reports to the callback's inProgress how much of the body has been written.
     */
    private RequestBody progressBody(final RequestBody body, final ResultCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written = 0;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (total > 0) sendProgress(callback, written * 1f / total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    public static class Builder {
        String url;
        Object tag;
        Map<String, ?> params;
        String content;
        MediaType mediaType;
        Pair<String, File>[] files;
        String destFileDir;
        String destFileName;
        ImageView imageView;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder files(Pair<String, File>... files) {
            this.files = files;
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public OkHttpRequest get(ResultCallback callback) {
            return start(new OkHttpRequest(this, GET), callback);
        }

        public OkHttpRequest post(ResultCallback callback) {
            return start(new OkHttpRequest(this, POST), callback);
        }

        public OkHttpRequest upload(ResultCallback callback) {
            return start(new OkHttpRequest(this, UPLOAD), callback);
        }

        public OkHttpDownloadRequest download(ResultCallback callback) {
            return start(new OkHttpDownloadRequest(this), callback);
        }

        public <T> T get(Class<T> clz) throws IOException {
            return new OkHttpRequest(this, GET).invoke(clz);
        }

        public <T> T post(Class<T> clz) throws IOException {
            return new OkHttpRequest(this, POST).invoke(clz);
        }

        public <T> T upload(Class<T> clz) throws IOException {
            return new OkHttpRequest(this, UPLOAD).invoke(clz);
        }

        /**
         * Loads the url's picture into the ImageView; the callback, if any, gets onBefore, onError and onAfter.
         */
        public void displayImage(ResultCallback callback) {
            final ImageView view = imageView;
            start(new OkHttpRequest(this, GET) {
                @Override
                Object parse(Response response, ResultCallback callback) throws IOException {
                    InputStream in = response.body().byteStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }

                @Override
                void deliver(ResultCallback callback, Object result) {
                    view.setImageBitmap((Bitmap) result);
                }
            }, callback);
        }

        private <R extends OkHttpRequest> R start(R request, ResultCallback callback) {
            request.invokeAsyn(callback);
            return request;
        }
    }
}
