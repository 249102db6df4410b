/*
 * Lets a user set a new password after phone verification. ForgotPasswordActivity starts this
 * screen with "mobile" and "code" extras, which initialHeader stores. Each eye checkbox switches
 * one password field between plain and masked text. The submit button runs doSave, which checks
 * the two fields locally before posting the reset. A successful reply stores the mobile for the
 * login form, clears any saved password and restarts the app on LoginActivity in a fresh task.
 */
package md.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.EditTextUtils;
import md.cc.utils.HttpRequest;

public class FindPasswordActivity extends SectActivity {
    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.iv_password_delete_old)
    ImageView iv_password_delete_old;
    @BindView(R.id.iv_password_delete_new)
    ImageView iv_password_delete_new;
    @BindView(R.id.btn_password_submit)
    Button btn_password_submit;
    @BindView(R.id.btn_see1)
    CheckBox btn_see1;
    @BindView(R.id.btn_see2)
    CheckBox btn_see2;

    /**
     * These are filled only from the launching intent in initialHeader and stay null if the extras
     * were absent. They are sent unchanged with the reset request.
     */
    private String mobile;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // The bind must happen before onListener, because onListener touches bound fields that are
        // null until then.
        unbinder = ButterKnife.bind(this);
        onListener();
    }

    @Override
    protected void initialHeader(Button back, Button center, Button skip) {
        super.initialHeader(back, center, skip);
        center.setText("修改密码");
        back.setVisibility(View.VISIBLE);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            code = intent.getStringExtra("code");
        }
    }

    @Override
    public void onLoad() {
        // Checked shows the first field as plain text and unchecked masks it again; btn_see2 below
        // does the same for the second field.
        btn_see1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        btn_see2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }

    public void onListener() {
        EditTextUtils.etDel(et_new_password, iv_password_delete_new);
        EditTextUtils.etDel(et_old_password, iv_password_delete_old);
        btn_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    /**
     * The messages show that the first field holds the new password and the second its
     * confirmation. Checks run in order and stop at the first failure: first field empty, first
     * field shorter than 6 characters (so "12345" is rejected and "123456" passes), second field
     * empty, then the two differing. Only when all pass is the reset posted, with the second
     * field's text, which by then equals the first.
     */
    public void doSave() {
        String oldPassword = et_old_password.getText().toString();
        String newPassword = et_new_password.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            showText("新密码不能为空");
        } else if (oldPassword.length() < 6) {
            Toast.makeText(FindPasswordActivity.this, "新密码不足6位，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            showText("请确认新密码");
        } else if (!TextUtils.equals(oldPassword, newPassword)) {
            showText("两次密码不一致");
        } else {
            httpPost(HttpRequest.user_resetpassword(mobile, newPassword, code), new HttpCallback<String>() {
                @SuppressWarnings("ConstantConditions")
                @Override
                public void onResponse(RespEntity<String> resp) {
                    // insert_user lets the login form prefill this mobile, insert_pwd is cleared
                    // so no old password is offered, and isFirstLogin is set true. commit writes
                    // synchronously, before the task is replaced.
                    getSharedPreferences("app_setting", MODE_PRIVATE)
                            .edit()
                            .putBoolean("isFirstLogin", true)
                            .putString("insert_user", mobile)
                            .putString("insert_pwd", null)
                            .commit();
                    showText(resp.getMsg());
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot
                    // return to the reset screens.
                    Intent i = new Intent(FindPasswordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            });
        }
    }
}
