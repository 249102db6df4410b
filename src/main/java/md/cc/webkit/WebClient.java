package md.cc.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the WebView, through FixWebView.loadUrl, so the address stack follows
 * the navigation.
 */
public class WebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
