// Small working replacement of okhttp-utils' OkHttpDownloadRequest, written for this app: GET saved to destFileDir/destFileName with progress.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OkHttpDownloadRequest extends OkHttpRequest {

    OkHttpDownloadRequest(Builder builder) {
        super(builder, GET);
    }

    /**
     * Writes the body to the file, then hands the file's path to the callback's parser.
     */
    @Override
    Object parse(Response response, ResultCallback callback) throws IOException {
        File dir = new File(builder.destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, builder.destFileName);
        long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) sendProgress(callback, sum * 1f / total);
            }
        } finally {
            out.close();
            in.close();
        }
        return callback.parserResponseInThread(file.getAbsolutePath());
    }
}
