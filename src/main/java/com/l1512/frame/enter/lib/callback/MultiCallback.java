/*
 * Parses the same code and msg envelope as HttpCallback but splits the result object into one
 * value per configured content key and returns them as a list in key order. contentKeys must be
 * set through figMultiContentKey before parsing. Success is fixed at code 1, whatever
 * figSuccessCode holds. Each value is deserialized by Gson as a plain Object, so JSON objects
 * become maps and numbers become doubles.
 */
package com.l1512.frame.enter.lib.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;
import com.zhy.http.okhttp.request.OkHttpDownloadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MultiCallback extends HttpCallback<List<Object>> {
    /**
     * Names the fields read from the result object; the returned list has one entry per key, in
     * this order.
     */
    String[] contentKeys;

    public MultiCallback figMultiContentKey(String... keys) {
        this.contentKeys = keys;
        return this;
    }

    public abstract void onResponse(Object... objs);

    @Override
    public Object parserResponseInThread(String response) {
        // Checked before the download branch, so downloads need keys as well.
        if (HuiToolUtils.isBlank(contentKeys)) {
            throw new CodeException("MultiCallback 使用必须配置fig  contentKeys !");
        }
        //文件下载单独处理
        if (request != null && request instanceof OkHttpDownloadRequest) {
            //文件下载
            return response;
        }
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(response);
        if (element == null || !element.isJsonObject()) {
            throw new CodeException("服务器返回空 !");
        }
        JsonObject obj = element.getAsJsonObject();
        JsonElement code_ele = obj.get("code");
        JsonElement msg_ele = obj.get("msg");
        int code = code_ele.getAsInt();
        String msg = msg_ele.getAsString();

        if (code != 1) {
            if (HuiToolUtils.isBlank(msg)) {
                msg = "未知错误 !";
            }
            CodeException exception = new CodeException(msg);
            exception.setCode(code);
            throw exception;
        }
        JsonElement result_elem = obj.get(result_key);
        if (result_elem != null && !result_elem.isJsonNull()) {
            // The result must be a JSON object whose fields are named by contentKeys.
            JsonObject eleobj = result_elem.getAsJsonObject();
            if (mType == String.class) {
                return result_elem.getAsString();
            }
            Class[] clsType = null;
            try {
                clsType = new Class[contentKeys.length];
                Arrays.fill(clsType, Object.class);
            } catch (Exception e) {
                CodeException exception = new CodeException(e);
                exception.setCode(code);
                throw exception;
            }
            if (clsType == null || clsType.length != contentKeys.length) {
                throw new CodeException("contentKeys 个数必须等于  onResponse参数个数");
            }
            List tmpobj = new ArrayList();
            for (int i = 0; i < clsType.length; i++) {
                // An absent key yields a null entry; for example keys "list","count" on
                // {"list":[1],"count":2} give [[1.0], 2.0].
                JsonElement ele = eleobj.get(contentKeys[i]);
                tmpobj.add(HuiComments.gson.fromJson(ele, clsType[i]));
            }
            return tmpobj;
        }
        // Returned when the result field is missing or JSON null.
        return null;
    }
}
