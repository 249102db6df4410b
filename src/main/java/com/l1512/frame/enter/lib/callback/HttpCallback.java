/*
 * Wraps an OkHttp ResultCallback so each request shows a progress dialog, parses the server's JSON
 * envelope of code, msg and a configurable result key on the worker thread, and reports failures
 * as CodeException. onBefore and onAfter count running requests on the HuiCtxProxy, so requests
 * sharing one proxy share one dialog. parserResponseInThread returns a RespEntity or throws a
 * CodeException. onError sorts each incoming exception into DATA, JSON or NET, handles code -1 by
 * clearing the stored token and opening a login screen, then hands off to handlerFailed. The fig
 * setters are meant to be called before the request is issued.
 */
package com.l1512.frame.enter.lib.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.excption.ExceptionType;
import com.l1512.frame.libf.HuiCtxProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpDownloadRequest;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public abstract class HttpCallback<T> extends ResultCallback<T> {
    /**
     * Set through setRequest; used to detect downloads during parsing and to re-issue the same
     * request on retry.
     */
    protected OkHttpRequest request;
    protected String result_key = "result";
    /**
     * Compared with the envelope's code field; any other value makes parsing throw.
     */
    private int successCode = 1;
    protected HuiCtxProxy ctxProxy;
    protected boolean daisyEnable = true;
    /**
     * Honoured only for NET errors, and only when both request and ctxProxy are set.
     */
    protected boolean retry = false; //自动重试
    /**
     * Holds a message given before any dialog exists; onBefore applies it on the first show and
     * then clears it.
     */
    private String firstDaisyMessage = null;

    public HttpCallback() {

    }

    public HttpCallback(boolean daisyEnable) {
        this.daisyEnable = daisyEnable;
    }

    public HttpCallback figSuccessCode(int successCode) {
        this.successCode = successCode;
        return this;
    }

    public HttpCallback figResultKey(String result_key) {
        this.result_key = result_key;
        return this;
    }

    public HttpCallback figFailedRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public HttpCallback setDaisyMsg(String message) {
        if (ctxProxy != null && ctxProxy.getDaisy() != null) {
            ((ProgressDialog) ctxProxy.getDaisy()).setMessage(message);
        } else {
            firstDaisyMessage = message;
        }
        return this;
    }

    @Override
    public final void onBefore(Request request) {
        // A released proxy skips dialog handling and onStart entirely.
        if (isRelease()) return;
        if (ctxProxy != null && daisyEnable) {
            // The counter lives on the proxy, so it is shared by every callback on it: two
            // overlapping requests raise it to 1 then 2, and the dialog stays up until both
            // onAfter calls bring it back to 0.
            ctxProxy.daisyCount++;
            if (ctxProxy.daisyCount > 0) {
                ctxProxy.getDaisy().show();
                if (firstDaisyMessage != null) {
                    ((ProgressDialog) ctxProxy.getDaisy()).setMessage(firstDaisyMessage);
                    firstDaisyMessage = null;
                }
            }
        }
        onStart();
    }

    @Override
    public final void onError(Request request, Exception exception) {
        if (isRelease()) return;
        // Wraps unknown exceptions; an incoming CodeException is used as is so its code and
        // message survive.
        CodeException ex = new CodeException(exception);
        if (exception instanceof CodeException) {
            ex = (CodeException) exception;
            ex.setExc_type(ExceptionType.DATA);
        } else if (exception instanceof JsonParseException) {
            ex.setExc_type(ExceptionType.JSON);
            ex.setMsg("JSON解析失败");
        } else {
            ex.setExc_type(ExceptionType.NET);
            ex.setMsg("网络错误");
            // -2 marks a network failure, apart from -1 and the server's own codes.
            ex.setCode(-2);
        }
        // -1 comes from the envelope code copied in parserResponseInThread; handlerFailed still
        // runs afterwards, so its message is shown too.
        if (ex.getCode() == -1) {
            // Logged in elsewhere: clear the token and go back to the login screen
            if (ctxProxy != null && ctxProxy.getContext() != null) {
                Class mcls = null;
                try {
                    // The login screen is looked up by class name at run time.
                    mcls = Class.forName("md.cc.activity.LoginActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ctxProxy.getContext(), mcls);
                HuiComments.showText(ctxProxy.getContext(), "该用户已在别处登录，请重新登录");
                ctxProxy.getContext().getSharedPreferences("APP_SETTING", Context.MODE_PRIVATE).edit().putString("access_token", "").apply();
                ctxProxy.getContext().startActivity(intent);
            }
        }
        handlerFailed(ex);
    }

    @Override
    public Object parserResponseInThread(String resp) {
        RespEntity resultEntity = new RespEntity<>();
        resultEntity.setSourceBeforeParser(resp);
        // For downloads resp is the saved file's path, not a JSON body.
        if (request != null && request instanceof OkHttpDownloadRequest) {
            //文件下载
            resultEntity.setResult(resp);
            resultEntity.setCode(1);
            resultEntity.setMsg("下载成功");
            File file = new File(resp);
            long size = file.length();
            HuiComments.showLog("size" + size);
            // A download under 270 bytes is read back as text; if it holds "code: 0" (any case) or
            // 不存在, the file is deleted and a code 0 CodeException is thrown.
            if (file.exists() && size < 270) {
                StringBuffer buffer = new StringBuffer();
                try {
                    BufferedReader docReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String str = null;
                    while ((str = docReader.readLine()) != null) {
                        buffer.append(str);
                    }
                    docReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (buffer.toString().toLowerCase().contains("code: 0") || buffer.toString().toLowerCase().contains("不存在")) {
                    file.delete();
                    CodeException ce = new CodeException("文件不存在");
                    ce.setCode(0);
                    throw ce;
                }
            }
            return resultEntity;
        }
        JsonParser parser = new JsonParser();
        // Malformed text makes Gson throw JsonParseException, the type onError tags as JSON.
        JsonElement element = parser.parse(resp);

        if (element == null || !element.isJsonObject()) {
            throw new CodeException("服务器返回空 !");
        }
        JsonObject obj = element.getAsJsonObject();
        JsonElement code_ele = obj.get("code");
        JsonElement msg_ele = obj.get("msg");
        int code = code_ele.getAsInt();
        String msg = msg_ele.getAsString();
        resultEntity.setCode(code);
        resultEntity.setMsg(msg);
        // With successCode 1, an envelope of {"code":-1,"msg":""} throws a CodeException with code
        // -1 and message 未知错误 !.
        if (code != successCode) {
            if (HuiToolUtils.isBlank(msg)) {
                msg = "未知错误 !";
            }
            CodeException exception = new CodeException(msg);
            exception.setCode(code);
            throw exception;
        }

        // A missing or JSON-null result leaves the result unset but still returns code and msg.
        JsonElement result_elem = obj.get(result_key);
        if (result_elem != null && !result_elem.isJsonNull()) {
            // A primitive converts directly; an object or array throws in getAsString and falls
            // back to its raw JSON text.
            if (mType == String.class) {
                try {
                    resultEntity.setResult(result_elem.getAsString());
                } catch (Exception e) {
                    HuiComments.showError(e);
                    resultEntity.setResult(result_elem.toString());
                }
                return resultEntity;
            }
            // Any other target type is deserialized by the shared Gson instance into mType.
            resultEntity.setResult(HuiComments.gson.fromJson(result_elem, mType));
        }

        return resultEntity;
    }

    @Override
    public final void onAfter() {
        if (isRelease()) return;
        if (ctxProxy != null && daisyEnable) {
            ((ProgressDialog) ctxProxy.getDaisy()).setMessage("加载中...");
            ctxProxy.daisyCount--;
            if (ctxProxy.daisyCount == 0) {

                ctxProxy.getDaisy().dismiss();
            }
        }
        onEnd();
    }

    /**
     * With no proxy the callback counts as live, so its hooks still run.
     */
    private boolean isRelease() {
        if (ctxProxy == null) return false;
        return ctxProxy.isRelease();
    }

    public void onEnd() {

    }

    public void onStart() {
    }

    /**
     * Retry re-issues the same request with this callback, so onBefore runs again; otherwise the
     * message is shown when a proxy exists and the error is logged.
     */
    public void handlerFailed(CodeException e) {
        if (retry && e.getExc_type() == ExceptionType.NET && request != null && ctxProxy != null) {
            HuiComments.showAlertDialog(ctxProxy.getContext(), null, "网络连接失败，是否重试？", "重试", "取消", new DialogCallback() {
                @Override
                public void callback() {
                    request.invokeAsyn(HttpCallback.this);
                }
            });
        } else {
            if (ctxProxy != null) {
                HuiComments.showText(ctxProxy.getContext(), e.getMsg());
            }
            HuiComments.showError(e);
        }
    }

    public final HttpCallback setCtxProxy(HuiCtxProxy ctxProxy) {
        this.ctxProxy = ctxProxy;
        return this;
    }

    public void setRequest(OkHttpRequest request) {
        this.request = request;
    }


}
