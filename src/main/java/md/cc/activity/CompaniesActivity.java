/*
 * Hosts a union statistics web page inside a WebView and bridges it to native screens. The page
 * title becomes the header title, and the header back button is hidden while the statistics index
 * page is shown. Meanwhile a module request refreshes the stored user and decides whether the
 * company-switch button on the right is visible. The same request caches the whole response as
 * JSON in default preferences under "module". Page scripts can call startMine and
 * startWebStatisticsTable through the "android" JavaScript object.
 */
package md.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.HomeModule;
import md.cc.bean.OrgItem;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

public class CompaniesActivity extends SectActivity {


  private static final String BUG = CompaniesActivity.class.getSimpleName();
  private FixWebView webView;
  private WebLayout webLayout;
  private OrgItem mOrg;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    webLayout = (WebLayout) findViewById(R.id.webLayout);
    webView = webLayout.getWebView();
    webView.setWebChromeClient(new ChromeClient() {
      @Override public void onReceivedTitle(WebView view, String title) {
        btn_title.setText(title);
        super.onReceivedTitle(view, title);
      }
    });
    webView.setWebViewClient(new WebClient() {
      @Override public void onPageFinished(WebView view, String url) {
        // Matching is by substring, so any URL containing this path, including ones with query
        // strings, hides the back button.
        if (url.contains("union/StatisticsView/index")) {
          btn_left.setVisibility(View.INVISIBLE);
        } else
          btn_left.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
      }
    });

    // formatH5Url is applied to the base URL plus the statistics path and its fixed query
    // parameters.
    webView.loadUrl(formatH5Url(HttpRequest.URL + "/service/union/StatisticsView/index?G_E=1&isJT=1"));
    webView.addJavascriptInterface(new WebViewInterface(), "android");

    // This screen closes when CompaniesSwitchActivity or MineActivity reports back under its class
    // name.
    watch(CompaniesSwitchActivity.class, getClass().getName(), o -> finish());
    watch(MineActivity.class, getClass().getName(), o -> finish());

    httpPost(HttpRequest.module(), new HttpCallback<HomeModule>(false) {
      @Override public void onResponse(RespEntity<HomeModule> body) {
        setUser(body.getResult().userinfo);

        UserBean user = getUserBean();
        if (user.otherUnionList != null) {
          // mOrg becomes the union entry whose org_id equals the user's current org_id. It stays
          // null when there is no such entry.
          for (OrgItem item : user.otherUnionList) {
            if (item.org_id == user.org_id) {
              mOrg = item;
              break;
            }
          }
        }

        // The switch button shows when there is somewhere else to go: entries in both lists, more
        // than one union, or more than one entry in otherlist. For example, one otherlist entry
        // and no unions leaves it hidden.
        if (user.otherlist != null && user.otherlist.size() > 0 && user.otherUnionList != null && user.otherUnionList.size() > 0) {
          btn_right.setVisibility(View.VISIBLE);
        } else if (user.otherUnionList != null && user.otherUnionList.size() > 1) {
          btn_right.setVisibility(View.VISIBLE);
        } else if (user.otherlist != null && user.otherlist.size() > 1) {
          btn_right.setVisibility(View.VISIBLE);
        } else
          btn_right.setVisibility(View.INVISIBLE);
        HuiToolCtx.getInstance().getPrefsDefault().edit().putString("module", new Gson().toJson(body.getResult())).apply();
      }

      // Failures are swallowed. No message is shown, and the button keeps its earlier visibility.
      @Override public void handlerFailed(CodeException e) {
      }
    });
  }

  @Override public void onBackPressed() {
    // Back first walks the web history and asks before exiting only when there is no page to go
    // back to.
    if (webView.canGoBack())
      webView.goBack();
    else
      exitDialog();
  }

  private void exitDialog() {
    HuiComments.showAlertDialog(this, "提示", "是否退出应用程序?", "确定", "取消", new DialogCallback() {
      @Override public void callback() {
        // Confirming clears CacheValue before this activity closes.
        CacheValue.clearAll();
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    // The WebView is destroyed before the base class tears down the activity.
    webView.destroy();
    super.onDestroy();
  }

  @Override protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
    super.initialHeader(btn_left, btn_title, btn_right);
    btn_left.setOnClickListener(view -> onBackPressed());

    btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_companies_, 0);
    btn_right.setOnClickListener(view -> startActivity(CompaniesSwitchActivity.class));
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent reloads the current page rather than returning to the index URL.
    webView.reload();
  }

  @Override public void onLoad() {

  }

  final class WebViewInterface {
    @JavascriptInterface public void startMine() {
      startActivity(MineActivity.class);
    }

    @JavascriptInterface public void startWebStatisticsTable(String data) {
      startActivity(WebStatisticsTableActivity.class, data);
    }
  }
}
