package md.cc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.bean.Version;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;

/**
 * 登录. The form starts with the number and password last kept under "insert_user" and
 * "insert_pwd" in "app_setting", where the password screens also keep and clear them. A signed-in
 * user's token and union flag go to PreferencesUtils and the user to SectApplication; a union
 * account then opens CompaniesActivity, any other MainActivity. Opened with a Version (MainActivity's
 * forced update), it downloads and installs that version at once.
 */
public class LoginActivity extends SectActivity {

    private EditText et_mobile;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        SharedPreferences sp = getSharedPreferences("app_setting", MODE_PRIVATE);
        et_mobile.setText(sp.getString("insert_user", ""));
        et_password.setText(sp.getString("insert_pwd", ""));

        Object value = getIntentValue();
        if (value instanceof Version) {
            Version version = (Version) value;
            ConsHB.installAPK(this, version.url, version.version);
        }
    }

    @Override
    public void onLoad() {
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        TextView tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: 找回密码, the number may be typed there.
                startActivity(ForgotPasswordActivity.class, 2);
            }
        });
    }

    private void login() {
        final String mobile = et_mobile.getText().toString().trim();
        final String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showText("请输入密码");
            return;
        }
        httpPost(HttpRequest.login(mobile, password), new HttpCallback<UserBean>() {
            @Override
            public void onResponse(RespEntity<UserBean> resp) {
                UserBean user = resp.getResult();
                // A union account carries its union number, as in CompaniesSwitchActivity.
                boolean isUnion = !TextUtils.isEmpty(user.mobile_union);
                PreferencesUtils.putAccessToken(This, user.access_token);
                PreferencesUtils.putBoolean(This, "isUnion", isUnion);
                setUser(user);
                getSharedPreferences("app_setting", MODE_PRIVATE)
                        .edit()
                        .putBoolean("isFirstLogin", false)
                        .putString("insert_user", mobile)
                        .putString("insert_pwd", password)
                        .commit();
                // The screens left under the login (e.g. after "logged in elsewhere") are dropped.
                Intent intent = new Intent(This, isUnion ? CompaniesActivity.class : MainActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
