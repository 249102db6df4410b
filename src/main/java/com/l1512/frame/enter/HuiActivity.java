/*
 * Base activity that forwards each lifecycle callback to a HuiCtxProxy and runs the subclass's
 * onInit and then onLoad once, on the first onResume. It also offers shortcuts to HuiHttp,
 * HuiImage, CacheValue and each activity's ActivityDataServer. Launch parameters are not put in
 * Intent extras; they are stored in CacheValue under the target class name and read back with
 * getIntentValue. onDestroy clears that entry and unregisters every observer added through watch.
 */
package com.l1512.frame.enter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.ActivityDataServer;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.BitmapCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.libf.HuiCtxProxy;
import com.l1512.frame.utils.HuiComments;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class HuiActivity extends AppCompatActivity {
    HuiCtxProxy ctxProxy;
    private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
    /**
     * Set to this in onCreate, so it is null before then.
     */
    public HuiActivity This;
    /**
     * Keeps onInit/onLoad from running again when the activity resumes after a pause or restart.
     */
    private boolean isCreateEnd = false;
    /**
     * Keys have the form "serverClassName&&dataName". onDestroy splits them on "&&" to find the
     * data server each observer belongs to.
     */
    private Map<String, ActivityWatch> watchs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        This = this;
        // ctxProxy is null until this line runs, so the http helpers and finish depend on onCreate
        // having run first.
        ctxProxy = new HuiCtxProxy(this).onCreate();
    }

    @Override
    public void finish() {
        super.finish();
        ctxProxy.onFinish();
    }

    @Override
    protected void onResume() {
        ctxProxy.onResume();
        super.onResume();
        //用于在onCreate中的初始化完毕后进行 加载功能 的调用
        //便于整理代码的结构
        if (!isCreateEnd) {
            // Runs after super.onResume, so views set up in onCreate exist by now, and onInit
            // always finishes before onLoad starts.
            onInit();
            onLoad();
            isCreateEnd = true;
        }
    }

    public abstract void onInit();//非耗时任务

    public abstract void onLoad();//耗时操作

    @Override
    protected void onStart() {
        ctxProxy.onStart();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        ctxProxy.onRestart();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ctxProxy.onActivityResult( requestCode,  resultCode,  data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        ctxProxy.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        ctxProxy.onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the whole inner map that startActivity(Class, Object...) created under this
        // class name, so the launch parameters do not outlive the activity.
        CacheValue.clear(getClass().getName());
        ctxProxy.onDestroy();
        if (watchs.size() > 0)
            for (Map.Entry<String, ActivityWatch> entry : watchs.entrySet()) {
                String tag = entry.getKey();
                // For example "com.x.MainActivity&&count" yields "com.x.MainActivity", the tag the
                // observer was registered under.
                String activityTag = tag.split("&&")[0];
                ActivityDataServer.getDataServer(activityTag).deleteObserver(entry.getValue());
            }
        super.onDestroy();
    }

    public void httpPost(String url, Map<String, String> params, HttpCallback callback) {
        HuiHttp.getInstance().post(url, params, callback, ctxProxy);
    }

    /**
     * Unlike httpPost, this passes no ctxProxy and returns the result directly to the caller
     * instead of through a callback.
     */
    public <T> T httpPostSyn(String url, Map<String, String> params, Class<T> bean) {
        return HuiHttp.getInstance().postSyn(url, params, bean);
    }

    public void httpGet(String url, HttpCallback callback) {
        HuiHttp.getInstance().get(url, null, callback, ctxProxy);
    }

    public <T> T httpGetSyn(String url, Class<T> bean) {
        return HuiHttp.getInstance().getSyn(url, null, bean);
    }

    public void httpUpload(String url, Map<String, String> params, String filePath, File file, HttpCallback callback) {
        HuiHttp.getInstance().uploadFile(url, params, filePath, file, callback, ctxProxy);
    }

    public void httpDownLoad(String url, Map<String, String> params, String filePath, String fileName, HttpCallback callback) {
        HuiHttp.getInstance().downLoad(url, params, filePath, fileName, callback, ctxProxy);
    }

    public void imageLoader(ImageView iv, Object url) {
        HuiImage.getInstance().from(this, url).loaderCrop( iv);
    }

    public void imageLoader(ImageView iv, Object url, int corner) {
        HuiImage.getInstance().from(this, url).loaderCropCorner( iv, corner);
    }

    public void imageLoader(Object url, BitmapCallback callback) {
        HuiImage.getInstance().from(this, url).loaderBitmap( callback);
    }

    public void showText(Object text) {
        // Appending "" turns any object into its toString() and null into "null".
        HuiComments.showText(this, text + "");
    }

    public void showLog(Object msg) {
    }

    public void startActivity(Class<?> clazz) {
        this.startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Object... params) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        // The array is keyed by the target's class name. Launching the same class again before it
        // reads the array replaces the earlier one.
        CacheValue.push(clazz.getName(), INTENT_VALUE, params);
        this.startActivity(intent);
    }

    public void pushValue(String tag, Object object) {
        CacheValue.push(tag, object);
    }

    public
        <T>
        T getValue(String tag) {
        return CacheValue.get(tag);
    }

    public
        <T>
        T consumeValue(String tag) {
        return CacheValue.consume(tag);
    }

    public
        <T>
        T getIntentValue() {
        return getIntentValue(0);
    }

    public
        <T>
        T getIntentValue(int order) {
        Object[] params = CacheValue.get(this.getClass().getName(), INTENT_VALUE);
        // order is zero-based. With two params, order 1 reads params[1], while order 2 fails
        // because 2 < 3, so it logs and returns null.
        if (params == null || params.length < order + 1) {
            HuiComments.showLog(new RuntimeException("intent没有参数"));
            return null;
        } else return (T) params[order];
    }


    public
        <T>
        T getIntentValue( String activityTag) {
        // activityTag is the key the params were stored under, i.e. that Activity's class name.
        Object[] params = CacheValue.get(activityTag, INTENT_VALUE);
        if (params == null || params.length < 1) {
            HuiComments.showLog(new RuntimeException("intent没有参数"));
            return null;
        } else return (T) params[0];
    }

    public HuiCtxProxy getCtxProxy() {
        return ctxProxy;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();//直接关闭当前Activity，不必删除CacheValue中的数据
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 监听某个Activity通过 broadWatch 发送到其数据服务器的数据，
     * 监听在 onDestroy 中解除
     *
     * @param dataServerTag 数据服务器的标志
     * @param dataName      数据的标志
     * @param watcher       遵循Watch接口的实现类
     */

    public void watch(Class<?> dataServerTag, String dataName, ActivityWatch.WatchBack watcher) {
        ActivityWatch activityWatch = new ActivityWatch();
        String serverTag = dataServerTag.getName();
        activityWatch.watch(ActivityDataServer.getDataServer(serverTag), dataName, watcher);
        // A second watch on the same class and dataName replaces this map entry and unregisters
        // the earlier ActivityWatch.
        ActivityWatch previous = watchs.put(serverTag + "&&" + dataName, activityWatch);
        if (previous != null)
            ActivityDataServer.getDataServer(serverTag).deleteObserver(previous);
    }

    /**
     * Publishes under this activity's own class name, so only observers registered with
     * watch(ThisActivity.class, dataName, ...) receive the value.
     */
    public void broadWatch(String dataName, Object value) {
        String activityTag = getClass().getName();
        ActivityDataServer dataServer = ActivityDataServer.getDataServer(activityTag);
        dataServer.setData(dataName, value);
    }
}
