/*
 * Shows a web page whose URL arrives as the intent value, and titles the header from each loaded
 * page. Any JavaScript alert from the page becomes a native dialog that cannot be cancelled.
 * Confirming it resolves the alert and then logs the user out, wiping the saved token and user and
 * restarting on LoginActivity. Back presses, from the key or the header button, walk the page
 * history before leaving.
 */
package md.cc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.PreferencesUtils;
import md.cc.webkit.ChromeClient;
import md.cc.webkit.FixWebView;
import md.cc.webkit.WebClient;
import md.cc.webkit.WebLayout;

public class FindPasswordWebViewActivity extends SectActivity {

    private WebLayout webLayout;
    private FixWebView webView;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webLayout = (WebLayout) findViewById(R.id.webLayout);
        webView = webLayout.getWebView();
        webView.setWebChromeClient(new ChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                new AlertDialog.Builder(FindPasswordWebViewActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                result.confirm();
                                login();
                            }
                        })
                        .setCancelable(false)
                        .show();
                return true;
            }
        });
        webView.setWebViewClient(new WebClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // The null check covers a missing header button before the page title is shown.
                Button headerCenter = getHeaderCenter();
                if (headerCenter != null) {
                    headerCenter.setText(webView.getTitle());
                }
                super.onPageFinished(webView, s);
            }

        });
        // The cast fails unless the intent value is a String.
        String url = (String) getIntentValue();
        webView.loadUrl(url);
    }

    /**
     * getUserBean() must still return a user here. The user is cleared only after its mobile number
     * has been saved for the login form.
     */
    private void login() {
        // 清除本地登录信息
        getSharedPreferences("app_setting", MODE_PRIVATE)
                .edit()
                .putBoolean("isFirstLogin", true)
                .putString("access_token", null)
                .putString("insert_user", getUserBean().mobile)
                .putString("insert_pwd", null)
                .commit();
        // The token is removed from the PreferencesUtils store as well as from app_setting. The
        // user is cleared only after getUserBean was read above.
        PreferencesUtils.remove(this, PreferencesUtils.ACCESS_TOKEN);
        setUser(null);

        // 跳转登录界面
        Intent loginIntent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();
    }

    @Override
    protected void initialHeader(Button header4Back, Button header4Center, Button header4Skip) {
        super.initialHeader(header4Back, header4Center, header4Skip);
        // The header back button is routed through onBackPressed, so it also steps back through
        // page history.
        header4Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onLoad() {
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This steps back one page while the WebView has history and only leaves the activity once
        // it has none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
