package md.cc.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the loading progress to the WebLayout holding the WebView. Screens override
 * onReceivedTitle or onJsAlert and call super.
 */
public class ChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view.getParent() instanceof WebLayout) {
            ((WebLayout) view.getParent()).setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}
