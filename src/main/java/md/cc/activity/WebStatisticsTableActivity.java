/*
 * Loads the URL given as the launch intent value and copies each page's title into the header's
 * center button as the title arrives. Back navigation walks through the WebView history before
 * leaving the activity. A new intent sent to an existing instance reloads the current page rather
 * than loading a new URL.
 */
package md.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

/**
 * @Discription 统计报表
 */
public class WebStatisticsTableActivity extends SectActivity {

    private WebLayout webLayout;
    private FixWebView webView;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_webview);

        webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();
        webView.setWebChromeClient(new ChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // btn_title is the inherited header button, and it is updated as soon as the page
                // reports a title.
                btn_title.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The cast assumes the launch value is a String URL.
        String url = (String) getIntentValue();
        webView.loadUrl(url);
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
    protected void initialHeader(Button back, Button center, Button right) {
        super.initialHeader(back, center, right);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's value is never read, so the page already loaded is refreshed.
        webView.reload();
    }

    @Override
    public void onLoad() {
    }
}
