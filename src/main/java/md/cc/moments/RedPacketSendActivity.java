/*
 * Lets the user compose and pay for a red packet. Two fields, the packet count and the amount,
 * feed calculatePrice, which computes the total and writes it to the price label. A checkbox
 * switches between a fixed amount per person (total = amount × count) and a random split (total =
 * the amount typed). Submitting reads the total back from the label and shows a pay dialog with
 * the user's balance; paying posts the send request and closes the screen. The count watcher must
 * update count before it calls calculatePrice, because the fixed mode multiplies by it.
 */
package md.cc.moments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class RedPacketSendActivity extends SectActivity{

    public static final String BUG = "RedPacketSendActivity";

    private EditText etRedpkgNum;
    private EditText etRedpkgMoney;
    private EditText etMsg;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvRedpkgMoney;
    private CheckBox checkboxRed;
    /**
     * Total in yuan, rounded to two decimals by calculatePrice. Only the submit handler's
     * upper-limit check reads it; the amount actually sent is parsed again from tvPrice.
     */
    private double price;
    private Button btn_submit;
    /**
     * Packet count parsed from etRedpkgNum, 0 while that field is empty; in fixed mode a zero
     * count makes the total 0.
     */
    private int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_red_packet_send);
        // Captured by the pay dialog, both to show the balance and to check it against the amount.
        UserBean userBean = getUserBean();

        etRedpkgNum = (EditText)findViewById(R.id.et_redpkgNum);
        etRedpkgMoney = (EditText)findViewById(R.id.et_redpkgMoney);
        etMsg = (EditText)findViewById(R.id.et_msg);
        tvName = (TextView)findViewById(R.id.tv_name);
        tvPrice = (TextView)findViewById(R.id.tv_money);
        tvRedpkgMoney = (TextView)findViewById(R.id.tv_redpkgMoney);
        checkboxRed = (CheckBox)findViewById(R.id.checkboxRed);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        checkboxRed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means a fixed amount per person, which is sent as type 1; unchecked
                // means random, sent as type 2.
                if (b){
                    tvName.setText("每人收到固定金额");
                    checkboxRed.setText("改为拼手气红包");
                    tvRedpkgMoney.setText("单个金额");
                }else {
                    tvName.setText("每人抽到金额随机");
                    checkboxRed.setText("改为普通红包");
                    tvRedpkgMoney.setText("总金额");
                }
                // Clearing the amount fires the amount watcher, which disables submit and resets
                // price to 0, so an amount typed in one mode is never carried into the other.
                etRedpkgMoney.setText("");
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price > 100000){
                    showText("总金额不能超过100000元");
                    return;
                }
                String trim = tvPrice.getText().toString();
                // The label holds "¥" followed by the number, so dropping the first character
                // gives the total the user saw, e.g. "¥10.35" → 10.35.
                final double money = Double.parseDouble(trim.substring(1,tvPrice.length()));
                // A total of 0 comes from an empty or lone "." amount, or from a zero count in
                // fixed mode; it stops here before any dialog opens.
                if (money <= 0){
                    showText("红包金额最少0.1元");
                    return;
                }
                View inflate = LayoutInflater.from(This).inflate(R.layout.redpacket_pay_layout, null);
                final AlertDialog dialog = new AlertDialog.Builder(This).setView(inflate).show();
                // With outside touches ignored, the dialog closes only through the close image or
                // after a completed payment.
                dialog.setCanceledOnTouchOutside(false);
                ImageView iv_dialog = (ImageView) inflate.findViewById(R.id.iv_dialog);
                TextView tv_money1 = (TextView) inflate.findViewById(R.id.tv_redpkgMoney);
                TextView tv_money2 = (TextView) inflate.findViewById(R.id.tv_money);
                Button btn_pay = (Button) inflate.findViewById(R.id.btn_pay);
                tv_money1.setText("¥" + money);
                tv_money2.setText("余额: ¥"+ userBean.money);
                iv_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both values are in yuan; when the balance is short the dialog stays open
                        // so the user can cancel.
                        if (money > userBean.money){
                            showText("余额不足,请先充值");
                            return;
                        }
                        // 请求
                        String numStr = etRedpkgNum.getText().toString();
                        // The amount is sent in fen, as money * 100 rounded to int; for example,
                        // 12.5 yuan is sent as 1250. An empty message falls back to the hint text.
                        // Type 1 is fixed amount and 2 is random.
                        HttpRequest.HashMap hashMap = HttpRequest.redpkgSend(etMsg.getText().length() == 0 ? etMsg.getHint().toString() : etMsg.getText().toString(), String.valueOf((int) Math.round(money * 100)), numStr, checkboxRed.isChecked() ? 1 : 2);
                        httpPostToken(hashMap, new HttpCallback<TakeNoteBean>() {
                            @Override
                            public void onResponse(RespEntity<TakeNoteBean> resp) {
                                // The dialog is dismissed before finish() so that it does not
                                // outlive its activity window.
                                dialog.dismiss();
                                finish();
                                broadWatch("redpkg",null);
                            }
                        });
                    }
                });
            }
        });
        etRedpkgNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-digit text, or a number beyond int range, makes parseInt throw
                // NumberFormatException.
                count = editable.length() > 0 ? Integer.parseInt(editable.toString()) : 0;
                // Submit is enabled only while both the count and the amount fields hold text; the
                // amount watcher applies the same rule.
                btn_submit.setEnabled(editable.length() > 0 && etRedpkgMoney.length() > 0);
                calculatePrice(etRedpkgMoney.getText().toString());
            }
        });
        etRedpkgMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                btn_submit.setEnabled(editable.length() > 0 && etRedpkgNum.length() > 0);
                calculatePrice(editable.toString());
            }
        });
    }

    /**
     * Turns the amount text into price. It keeps at most two digits after the point by cutting,
     * not rounding, multiplies by count in fixed mode, rounds to two decimals and writes "¥" plus
     * the result to tvPrice. Example: "3.456" with count 3 in fixed mode → "3.45" → 10.35 → label
     * "¥10.35".
     */
    private void calculatePrice(String s) {
        if (s.length() > 0){
            // A lone "." would make parseDouble throw, so it counts as 0.
            if (s.length() == 1 && s.equals(".")){
                price = 0.0;
            }else {
                int i1 = s.indexOf('.');
                if (i1 != -1){
                    int length = s.length();
                    int length1 = length - i1;
                    // length1 counts the point plus the digits after it. "5." gives length1 1,
                    // keeps "5." and parses to 5.0; ".5" is kept whole.
                    String substring = s.substring(0, length1 > 2 ? i1 + 3 : i1 + length1);
                    double parseDouble = Double.parseDouble(substring);
                    if (checkboxRed.isChecked()){
                        price = parseDouble * count;
                    }else {
                        price = parseDouble;
                    }
                }else {
                    double parseDouble = Double.parseDouble(s);
                    if (checkboxRed.isChecked()){
                        price = parseDouble * count;
                    }else {
                        price = parseDouble;
                    }
                }
            }
        }else {
            price = 0.0;
        }
        // A product such as 3.45 × 3 can carry binary noise past the second decimal; setScale(2,
        // HALF_DOWN) trims it back to two places.
        BigDecimal bigDecimal = new BigDecimal(price);
        price = bigDecimal.setScale(2, RoundingMode.HALF_DOWN).doubleValue();
        // Above 1000000 the label shows the typed text itself instead of the total; the submit
        // check rejects such totals anyway, since they exceed 100000.
        if (price > 1000000){
            tvPrice.setText("¥" + s);
        }else {
            tvPrice.setText("¥" + price);
        }
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("发红包");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏键盘
                InputMethodManager iMm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through etRedpkgNum's window token before the screen
                // closes.
                iMm.hideSoftInputFromWindow(etRedpkgNum.getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    public void onLoad() {

    }
}
