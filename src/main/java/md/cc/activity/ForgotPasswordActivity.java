/*
 * Runs the phone verification step before a password reset. The intent value picks the mode: 1
 * locks the phone field, prefilled from the saved login user, and 2 lets the user edit it. The
 * code button validates the number and requests an SMS code; on reply a Handler drives a 60-second
 * countdown, and taps during it are ignored. The next button asks the server to check the code,
 * saves the phone for the login form and opens FindPasswordActivity with the phone and code.
 */
package md.cc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.EditTextUtils;
import md.cc.utils.HttpRequest;

public class ForgotPasswordActivity extends SectActivity {
    private TextView btn_code;
    private Button btn_next;
    private EditText et_phone;
    private EditText et_number;
    private static final int CONT_TIME = 1;
    private static final int SENDMSG = 2;
    /**
     * Seconds left before another code may be requested; 0 or less means the code button is
     * active.
     */
    private int cont = 0;
    private ImageView iv_phone_delete;
    /**
     * Any value other than 1 or 2 leaves the header title and phone focus unchanged in
     * initialHeader.
     */
    private int start_code = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        start_code = (int) getIntentValue();
        getID();
        onListener();
    }

    private void getID() {
        btn_code = (TextView) findViewById(R.id.btn_code);
        btn_next = (Button) findViewById(R.id.btn_next);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_number = (EditText) findViewById(R.id.et_code);
        iv_phone_delete = (ImageView) findViewById(R.id.iv_phone_delete);
        EditTextUtils.etDel(et_phone, iv_phone_delete);
    }

    @Override
    protected void initialHeader(Button header4Back, Button header4Center, Button header4Skip) {
        super.initialHeader(header4Back, header4Center, header4Skip);
        SharedPreferences sharedPreference = getSharedPreferences("app_setting", MODE_PRIVATE);
        // This needs getID to have set et_phone already. The saved insert_user prefills the
        // number, falling back to an empty field when nothing was saved.
        et_phone.setText(sharedPreference.getString("insert_user", ""));
        if (start_code == 1) {
            header4Center.setText("修改密码");
            // In mode 1 the number can be neither edited nor cleared, so the code goes to the
            // saved user's phone.
            et_phone.setFocusable(false);
            et_phone.setFocusableInTouchMode(false);
            iv_phone_delete.setVisibility(View.GONE);
        } else if (start_code == 2) {
            header4Center.setText("找回密码");
            et_phone.setFocusableInTouchMode(true);
            et_phone.setFocusable(true);
            et_phone.requestFocus();
        }
    }

    @Override
    public void onLoad() {
    }

    public void onListener() {
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown do nothing, because cont stays above 0 until the
                // countdown ends.
                if (cont <= 0) {
                    String phone = et_phone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        showText("请输入手机号");
                    } else {
                        checkphone();
                    }

                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_code = et_number.getText().toString().trim();
                if (TextUtils.isEmpty(phone_code)) {
                    showText("请输入验证码");
                } else {
                    sendCode();
                }
            }
        });
    }

    //校验手机号
    public void checkphone() {
        // A malformed number stops here with a message and no request. The countdown starts only
        // from the server reply, not from the tap.
        if (!EditTextUtils.checkPhone(et_phone.getText().toString().trim())) {
            showText("手机号码有误");
        } else {
            btn_code.setText("发送验证码");
            httpPost(HttpRequest.user_sendcode(et_phone.getText().toString().trim(), 2), new HttpCallback<String>() {
                @Override
                public void onResponse(RespEntity<String> resp) {
                    mHandler.sendEmptyMessage(SENDMSG);
                }
            });
        }
    }

    //校验验证码
    public void sendCode() {
        // On a successful check the phone is saved as insert_user, and both phone and code pass to
        // FindPasswordActivity, which sends them with the reset. This screen then finishes.
        httpPost(HttpRequest.user_checkcode(et_phone.getText().toString().trim(), et_number.getText().toString().trim()), new HttpCallback<String>() {
            @Override
            public void onResponse(RespEntity<String> resp) {
                SharedPreferences sharedPreference = getSharedPreferences("app_setting", MODE_PRIVATE);
                sharedPreference.edit().putBoolean("isFirstLogin", true).putString("insert_user", et_phone.getText().toString().trim()).commit();
                Intent intent = new Intent(This, FindPasswordActivity.class);
                intent.putExtra("mobile", et_phone.getText().toString().trim());
                intent.putExtra("code", et_number.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
    }

    //验证码定时器
    Handler mHandler = new Handler() {
        // SENDMSG sets cont to 60 and posts CONT_TIME at once. Each CONT_TIME shows cont,
        // decrements it and reposts itself after 1000 ms. Trace: 60 shows twice (from SENDMSG,
        // then the first tick), then 59 down to 1. The tick after 1 finds cont at 0, restores the
        // button and stops, about 60 seconds after the reply.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONT_TIME:
                    if (cont <= 0) {
                        btn_code.setText("发送验证码");
                        btn_code.setBackgroundResource(R.drawable.shape_btn);
                        // This clears any CONT_TIME still queued, so a stray tick cannot resume
                        // the countdown.
                        removeMessages(CONT_TIME);
                    } else {
                        btn_code.setBackgroundResource(R.drawable.shape_btn_gray);
                        btn_code.setText(String.format("重新获取(%d秒)", cont));
                        cont--;
                        mHandler.sendEmptyMessageDelayed(CONT_TIME, 1000);
                    }
                    break;
                case SENDMSG:
                    cont = 60;
                    btn_code.setBackgroundResource(R.drawable.shape_btn_gray);
                    btn_code.setText(String.format("重新获取(%d秒)", cont));
                    sendEmptyMessage(CONT_TIME);
                    break;
            }
        }
    };
}
