package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

/**
 * PC端登录确认, opened by QRCodeActivity with a scanned "yunzhuyang..." code in the "codeResult"
 * extra; the rest of the code is the PC page's uuid. Confirming signs the PC in with this user's
 * number and the password kept at login ("insert_pwd" in "app_setting"); cancelling tells the
 * server the sign-in is refused. Either way the screen closes once the server answers.
 */
public class LoginPcActivity extends SectActivity {

    private static final String PREFIX = "yunzhuyang";
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pc);
        String codeResult = getIntent().getStringExtra("codeResult");
        uuid = codeResult == null ? "" : codeResult.substring(codeResult.startsWith(PREFIX) ? PREFIX.length() : 0);
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("PC端登录");
    }

    @Override
    public void onLoad() {
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) return;
                String password = getSharedPreferences("app_setting", MODE_PRIVATE).getString("insert_pwd", "");
                httpPost(HttpRequest.loginPC(getUserBean().mobile, password, uuid), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> resp) {
                        showText(resp.getMsg());
                        finish();
                    }
                });
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpPost(HttpRequest.cancelLoginPC(uuid), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> resp) {
                        finish();
                    }
                });
            }
        });
    }
}
