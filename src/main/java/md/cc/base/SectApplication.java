/*
 * Application object that starts the shared frameworks and holds process-wide session state.
 * onCreate initialises the frame dispatcher, the file utility through AppDispatcher, JPush and the
 * share platform keys. Activities then store and read the user, the base data and the unit module
 * through the getters and setters. This state lives only in memory fields, so it is empty again
 * after the process restarts.
 */
package md.cc.base;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.app.Application;
import com.l1512.frame.base.ApplicationDispatch;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

import md.cc.bean.Module;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class SectApplication extends Application {

    public static final String BUG = "SectApplication";

    private UserBean userBean;
    private List<Basedates> basedatas;
    private Module unitModule;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationDispatch.instance().init(this);
        AppDispatcher.init(this, true);

        /** 极光推送 **/
        JPushInterface.init(this);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public Module getUnitModule() {
        return unitModule;
    }

    public void setUnitModule(Module unitModule) {
        this.unitModule = unitModule;
        // Only a module numbered fn049 rewrites the static HttpRequest.Hardware_URL from its "url"
        // parameter, which changes the key SectActivity.httpPostRawJson reads; other modules, or
        // null, leave it unchanged.
        if (unitModule != null && TextUtils.equals(unitModule.number, "fn049")) {
            HttpRequest.Hardware_URL = unitModule.other_params.get("url");
        }
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUser(UserBean userBean) {
        this.userBean = userBean;
    }

    public List<Basedates> getBasedatas() {
        return basedatas;
    }

    public void setBasedatas(List<Basedates> basedatas) {
        this.basedatas = basedatas;
    }

    @Override
    public void onTerminate() {
        ApplicationDispatch.instance().onTerminate();
        Log.d(BUG, "onTerminate..");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(BUG, "onTrimMemory..");
    }

}
