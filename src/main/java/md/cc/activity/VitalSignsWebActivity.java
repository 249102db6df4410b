/*
 * Shows the web page whose URL comes from the launch intent and adds a header button that opens
 * VitalSignsAddActivity for the oldman id passed as the second intent value. A watch registered on
 * VitalSignsAddActivity, keyed by this class's name, reloads the WebView from its callback. The
 * WebView is destroyed before the base class teardown runs.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.ActivityWatch;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebLayout;

public class VitalSignsWebActivity extends SectActivity {

    private static final String BUG = "PublicWebActivity";

    private WebLayout webLayout;

    private FixWebView webView;

    private String url;

    private String oldmanId;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_webview);

        webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();
        webView.setDefaultClient();

        // Intent value 0 is the page URL and value 1 the oldman id; both are cast to String, so a
        // launcher passing another type fails here with ClassCastException.
        url = (String) getIntentValue();
        oldmanId = (String) getIntentValue(1);
        watch(VitalSignsAddActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                webView.reload();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void initialHeader(Button back, Button center, Button right) {
        super.initialHeader(back, center, right);
        center.setText("生命体征检测");
        right.setVisibility(View.VISIBLE);
        right.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the same oldman id this screen received at launch.
                startActivity(VitalSignsAddActivity.class, oldmanId);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After this call the WebView must not be used again; the watch callback's reload depends
        // on this screen still being alive.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoad() {

    }
}
