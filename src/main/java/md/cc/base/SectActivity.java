/*
 * Base activity that adds a shared title bar, dialog and image helpers, analytics session tracking
 * and token-bearing HTTP calls on top of HuiActivity. Session data such as the logged-in user and
 * base data is not held here. It is read from and written to the SectApplication instance, so
 * every activity sees the same values. The HTTP helpers take the target URL out of the parameter
 * map under a known key and add the stored access token before sending. onInit wires the header
 * views, and onDestroy releases the shared media player.
 */
package md.cc.base;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiHttp;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.utils.HuiComments;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.activity.LoginActivity;
import md.cc.bean.Module;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.utils.MediaPlayerUtils;
import md.cc.utils.PreferencesUtils;

public abstract class SectActivity extends HuiActivity {

    protected LinearLayout header_layout;
    protected Button btn_left, btn_title, btn_right;
    public Unbinder unbinder;

    public void showAlertDialog(String message) {
        HuiComments.showAlertDialog(this, message);
    }

    public void showAlertDialog(String message, String sure, String cancel, DialogCallback callback) {
        // Overloads with button labels pass the same fixed title.
        HuiComments.showAlertDialog(this, "提示", message, sure, cancel, callback);
    }

    public void showAlertDialog(String message, String sure, DialogCallback callback) {
        HuiComments.showAlertDialog(this, "提示", message, sure, callback);
    }

    public void showAlertDialog(String message, String sure, String cancel, DialogCallback callback, DialogCallback cancelCallback) {
        HuiComments.showAlertDialog(this, "提示", message, sure, cancel, callback, cancelCallback);
    }

    public void imageLoader(ImageView imageView, Object icon, int defRes, String tag) {
        HuiImage.getInstance().from(this, icon).figLoading(defRes).figError(defRes).loaderCropCorner(imageView, 0);
    }

    public void imageLoaderCircleDefault(ImageView imageView, Object icon, int defRes) {
        HuiImage.getInstance().from(this, icon).figError(defRes).figLoading(defRes).loaderCircle(imageView);
    }

    @Override
    public void onInit() {
        header_layout = (LinearLayout) findViewById(R.id.header_layout_view);
        btn_left = (Button) findViewById(R.id.header_btn_left);
        btn_title = (Button) findViewById(R.id.header_btn_title);
        btn_right = (Button) findViewById(R.id.header_btn_right);
        initialHeader(btn_left, btn_title, btn_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics library can time each session of this
        // activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void setUser(UserBean user) {
        // The cast throws ClassCastException unless the application object is a SectApplication;
        // every session getter and setter here does the same.
        SectApplication app = (SectApplication) this.getApplication();
        app.setUser(user);
    }

    public UserBean getUserBean() {
        SectApplication app = (SectApplication) this.getApplication();
        return app.getUserBean();
    }

    public void setBasedatas(List<Basedates> mBaseDates) {
        SectApplication app = (SectApplication) this.getApplication();
        app.setBasedatas(mBaseDates);
    }

    public List<Basedates> getBasedatas() {
        SectApplication app = (SectApplication) this.getApplication();
        List<Basedates> mBaseDates = app.getBasedatas();
        if (mBaseDates != null) {
            mBaseDates.isEmpty();
        }
        return mBaseDates;
    }

    public boolean isLogin() {
        // A missing user opens the login screen as a side effect, so callers should stop when this
        // returns false.
        if (null == getUserBean()) {
            startActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit, leaving other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public Button getHeaderLeft() {
        return btn_left;
    }

    public Button getHeaderRight() {
        return btn_right;
    }

    public Button getHeaderCenter() {
        return btn_title;
    }

    public LinearLayout getHeaderLayout() {
        return header_layout;
    }

    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        if (null != btn_left) {
            // Only the left button gets a listener, which finishes this activity; a null button is
            // skipped.
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectActivity.this.finish();
                }
            });
        }
    }

    public Dialog newCustomDialog(int resLayout) {
        Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
        // Neither the back key nor a touch outside cancels this dialog, so the caller must dismiss
        // it.
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(resLayout, null);
        dialog.setContentView(view);
        return dialog;
    }

    public void shareMessage(String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(intent);
    }

    public String formatH5Url(String urlStr) {
        // Adds the token only when the URL lacks one, choosing ? or & by whether a query already
        // exists: with token T, "a/b" becomes "a/b?access_token=T&G_E=1" and "a/b?x=1" becomes
        // "a/b?x=1&access_token=T&G_E=1".
        if (!urlStr.contains("access_token")) {
            if (urlStr.lastIndexOf("?") != -1) {
                urlStr += "&access_token=" + PreferencesUtils.getAccessToken(this);
            } else {
                urlStr += "?access_token=" + PreferencesUtils.getAccessToken(this);
            }
        }
        // G_E=1 is appended in every case, including when the URL already carried a token.
        urlStr += "&G_E=1";
        return urlStr;
    }

    public void httpPost(Map<String, String> params, HttpCallback httpCallback) {
        String url = null;
        // With a null map the url stays null and the base httpPost receives null for both.
        if (params != null) {
            // The URL travels inside the map under HttpRequest.URL and is removed so it is not
            // sent as a parameter; the caller's map is modified.
            url = params.remove(HttpRequest.URL);
            params.put("access_token", PreferencesUtils.getAccessToken(this));
        }

        super.httpPost(url, params, httpCallback);
    }

    public void httpPostToken(Map<String, String> params, HttpCallback httpCallback) {
        String url = null;
        if (params != null) {
            url = params.remove(HttpRequest.URL);
            params.put("access_token", PreferencesUtils.getAccessToken(this));
        }

        super.httpPost(url, params, httpCallback);
    }

    public void httpPostRawJson(Map<String, String> params, HttpCallback httpCallback) {
        String url = null;
        if (params != null) {
            // The key here is HttpRequest.Hardware_URL, a static that
            // SectApplication.setUnitModule can reassign from module data, so the key in use
            // depends on which module was set.
            url = params.remove(HttpRequest.Hardware_URL);
            params.put("access_token", PreferencesUtils.getAccessToken(this));
        } else {
            params = new HashMap<>();
        }
        // Targets whose URL contains "modian" also receive org_id and project_name from the unit
        // module.
        if (url.contains("modian")) {
            params.putAll(getModianParams());
        }

        HuiHttp.getInstance().postRaw(url, params, httpCallback, getCtxProxy());
    }

    public LinkedHashMap<String, String> getModianParams() {
        Module module = ((SectApplication) getApplication()).getUnitModule();
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        // Yields an empty map when there is no unit module or no other_params; keys missing from
        // other_params give null values, and LinkedHashMap keeps org_id ahead of project_name.
        if (module != null && module.other_params != null) {
            hashMap.put("org_id", module.other_params.get("org_id"));
            hashMap.put("project_name", module.other_params.get("projectName"));
        }
        return hashMap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared MediaPlayerUtils singleton each time any subclass activity is
        // destroyed.
        MediaPlayerUtils.getInstance().release();
    }
}
