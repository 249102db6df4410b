/*
 * Hosts a WebView that loads a URL from the intent, titled and optionally shareable based on a
 * Module passed as the second intent value. Share data is set at start and refreshed on each link
 * navigation: title, subtitle, the URL, and an image at HttpRequest.IMAGEURL plus module.image.
 * The header's right button opens an AppWindow holding the ShareView. Back navigation walks the
 * FixWebView's URL stack before leaving, and activity results go to UMShareAPI so share flows can
 * finish.
 */
package md.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.Stack;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;
import md.cc.view.ShareView;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

/**
 * 公共WebView
 * 自带分享功能
 */
public class PublicWebActivity extends SectActivity {

    private static final String BUG = "PublicWebActivity";
    private String startUrl;
    private md.cc.bean.Module module;
    /**
     * Taken from the WebLayout in the layout, not created here.
     */
    private FixWebView webView;

    private ShareView shareView;
    private AppWindow appWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebLayout webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();
        shareView = new ShareView(this);
        appWindow = new AppWindow(this, shareView);

        startUrl = (String) getIntentValue();
        module = (md.cc.bean.Module) getIntentValue(1);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(BUG, url);
                // Share data is re-pointed at the link being opened, so sharing targets the page
                // now in view rather than the start URL.
                if (!TextUtils.isEmpty(module.title) && !TextUtils.isEmpty(module.subtitle)){
                    shareView.setData(module.title,module.subtitle,url,new UMImage(PublicWebActivity.this, HttpRequest.IMAGEURL + module.image));
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(startUrl);
        // Both the share and the cancel actions just dismiss the popup window that holds the
        // ShareView.
        shareView.setShareOnClickListener(new ShareView.ShareOnClickListener() {
            @Override
            public void setShareOnClickListener(View view) {
                appWindow.dismiss();
            }
        });
        shareView.setCancelOnClickListener(new ShareView.CancelOnClickListener() {
            @Override
            public void setCancelOnClickListener(View view) {
                appWindow.dismiss();
            }
        });
        // Share data is set only when title and subtitle are both non-empty; the same test decides
        // the share button's visibility in initialHeader.
        if (module != null){
            if (!TextUtils.isEmpty(module.title) && !TextUtils.isEmpty(module.subtitle)){
                shareView.setData(module.title, module.subtitle, startUrl,new UMImage(this, HttpRequest.IMAGEURL + module.image));
            }
        }

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(module.name);
        if (!TextUtils.isEmpty(module.title) && !TextUtils.isEmpty(module.subtitle)){
            right.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the header.
            right.setVisibility(View.INVISIBLE);
        }
        right.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_share,0);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appWindow.show();
            }
        });
        // The back arrow routes through onBackPressed so it follows the same in-page history as
        // the system back key.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Example: stack [A, B, C] pops C and loads B; a stack of just [A] closes the activity.
        Stack<String> urls = webView.getUrls();
        if (urls.size() >= 2){
            urls.pop();
            webView.loadUrl(urls.peek());
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the ShareView reference is dropped
        // afterwards.
        webView.destroy();
        super.onDestroy();
        shareView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK receive results from the apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
