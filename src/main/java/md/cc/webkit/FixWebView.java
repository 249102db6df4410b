package md.cc.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Stack;

/**
 * WebView of the web screens, with scripts and DOM storage on (the pages call the "android"
 * interface). Every address loaded through loadUrl is pushed on a stack that PublicWebActivity
 * walks back through.
 */
public class FixWebView extends WebView {

    private Stack<String> urls = new Stack<>();

    public FixWebView(Context context) {
        super(context);
        init();
    }

    public FixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Sets the plain WebClient and ChromeClient, for screens that override no callback.
     */
    public void setDefaultClient() {
        setWebViewClient(new WebClient());
        setWebChromeClient(new ChromeClient());
    }

    /**
     * Reloading the address on top (as PublicWebActivity does after popping) does not push it
     * again.
     */
    @Override
    public void loadUrl(String url) {
        if (urls.isEmpty() || !urls.peek().equals(url)) {
            urls.push(url);
        }
        super.loadUrl(url);
    }

    public Stack<String> getUrls() {
        return urls;
    }

    /**
     * Detached from its parent first, so the destroyed view is no longer drawn or touched.
     */
    @Override
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        super.destroy();
    }
}
