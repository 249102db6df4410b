package md.cc.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Container of the web screens: a FixWebView filling the layout and a thin progress bar over its
 * top edge. ChromeClient reports the loading progress here.
 */
public class WebLayout extends FrameLayout {

    private FixWebView webView;
    private ProgressBar progressBar;

    public WebLayout(Context context) {
        super(context);
        init(context);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new FixWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public FixWebView getWebView() {
        return webView;
    }

    /**
     * The bar shows while a page loads and hides once it reaches 100.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
