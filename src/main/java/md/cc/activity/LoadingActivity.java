/*
 * Splash screen that waits one second and then opens the login screen when no access token is
 * stored. Otherwise it opens the companies screen when the "isUnion" preference is true, or the
 * main screen when it is not. In every case it then closes itself.
 */
package md.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.PreferencesUtils;

public class LoadingActivity extends SectActivity {

    /**
     * Created along with the activity on the main thread, so its delayed task runs on that
     * thread's looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(PreferencesUtils.getAccessToken(LoadingActivity.this))) {
                startActivity(LoginActivity.class);
            } else {
                if (PreferencesUtils.getBoolean(LoadingActivity.this, "isUnion")) {
                    startActivity(CompaniesActivity.class);
                } else {
                    startActivity(MainActivity.class);
                }
            }
            // finish runs after whichever screen was started, so back navigation from that screen
            // does not return here.
            finish();
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed task, so leaving within the second does not start another
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoad() {


    }
}
