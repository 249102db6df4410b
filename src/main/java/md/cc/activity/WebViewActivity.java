/*
 * Hosts a WebView for the URL passed at launch, sets the header title from each finished page, and
 * exposes WebViewInterface to page scripts under the name android. Page JavaScript calls
 * android.startStatisticsActivity with a JSON string to open one of three native statistics
 * screens. Back presses, from the system or from the header back button, step through WebView
 * history first and close the activity only when no history remains.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;

import java.util.Map;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

/**
 * @Discription 网页加载页面
 */
public class WebViewActivity extends SectActivity {

    private static final String BUG = "WebViewActivity";

    private WebLayout webLayout;
    private FixWebView webView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_webview);

        webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();

        String intentValue = (String) getIntentValue();
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // getHeaderCenter can return null, so the title is set only when the header button
                // exists.
                Button headerCenter = getHeaderCenter();
                if (headerCenter != null) {
                    headerCenter.setText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(intentValue);
        // Page scripts reach the bridge as window.android.
        webView.addJavascriptInterface(new WebViewInterface(), "android");
    }

    @Override
    protected void initialHeader(Button back, Button center, Button right) {
        super.initialHeader(back, center, right);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoad() {

    }

    /**
     * JavascriptInterface methods run on a WebView background thread, not on the UI thread.
     */
    final class WebViewInterface {

        /**
         * 启动统计界面
         * @param json:    {"type" : 0,"id":11}
         */
        @JavascriptInterface
        public void startStatisticsActivity(String json) {
            Log.d(BUG, "startStatisticsActivity: json"+json);
            // Null or empty input is ignored.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            Gson gson = new Gson();
            // Gson reads JSON numbers in a raw Map as Double, so each value goes through toString
            // and Double to reach an int: 11 arrives as 11.0 and becomes 11. A missing type or id
            // key makes get return null, and toString then throws NullPointerException.
            Map dateMap = gson.fromJson(json, Map.class);
            int type = Double.valueOf(dateMap.get("type").toString()).intValue();
            int id = Double.valueOf(dateMap.get("id").toString()).intValue();
            // Type 0 opens finance statistics with the id, type 1 opens oldman statistics, and any
            // other value opens quality statistics; id is used only for type 0.
            if (type == 0) {
                startActivity(StatisticsFinanceActivity.class, id);
            } else if (type == 1) {
                startActivity(OldmanStatisticsActivity.class);
            } else {
                startActivity(QualityStatisticsActivity.class);
            }
        }
    }
}
