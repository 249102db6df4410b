/*
 * Shows web pages in a FixWebView taken from WebLayout, starting at the URL passed in the intent.
 * urlList mirrors the pages this screen has loaded. The initial load, each link caught by
 * shouldOverrideUrlLoading and the history page opened from the right header button each add an
 * entry, and onBackPressed removes one. That count decides when the history button reappears,
 * while WebView back navigation decides whether the activity closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.util.ArrayList;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

public class VersionWebViewActivity extends SectActivity {
    private FixWebView webView;
    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebLayout webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();

        WebChromeClient webChromeClient = new ChromeClient();
        webView.setWebChromeClient(webChromeClient);

        WebViewClient mWebViewClient = new WebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Button headerCenter = getHeaderCenter();
                // Shows the loaded page's title in the header when the base class provides a
                // centre button.
                if (headerCenter != null) headerCenter.setText(view.getTitle());
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // and lets the URL be recorded.
                view.loadUrl(url);
                urlList.add(url);
                return true;
            }
        };
        webView.setWebViewClient(mWebViewClient);
        String url = (String) getIntentValue();
        webView.loadUrl(url);
        urlList.add(url);
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, final Button btn_right) {
        super.initialHeader(headerLeft, headerCenter, btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("历史版本");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the history page address from HttpRequest.URL, the stored access token
                // and an os=android parameter.
                String url = HttpRequest.URL + "/admin/cloud/H5/historyVersions" + "?access_token="
                             + PreferencesUtils.getAccessToken(This)
                             + "&os=android";
                webView.loadUrl(url);
                // Stays hidden while the history page is open; onBackPressed shows it again once
                // only one URL remains.
                btn_right.setVisibility(View.INVISIBLE);
                urlList.add(url);
            }
        });
        headerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For example, after the start page and the history page the list holds two URLs. Back
        // pops one, leaves one, and makes the history button visible again.
        if (urlList.size() > 0)
            urlList.remove(urlList.size() - 1);
        if (urlList.size() == 1)
            getHeaderRight().setVisibility(View.VISIBLE);
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onLoad() {

    }
}
