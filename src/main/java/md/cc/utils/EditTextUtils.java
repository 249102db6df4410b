/*
 * Two small input helpers: one ties a clear button's visibility to whether an EditText has text,
 * the other checks phone numbers against a fixed pattern.
 */
package md.cc.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextUtils {
    /**
     * "1" followed by exactly ten digits matches; twelve digits, a leading 0, spaces or a "+"
     * prefix all fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 输入框有内容时显示删除按钮, 点击删除按钮清空输入框
     */
    public static void etDel(final EditText et, final View del) {
        // Sets the starting state, because the watcher only fires on later changes.
        del.setVisibility(TextUtils.isEmpty(et.getText()) ? View.GONE : View.VISIBLE);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                del.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the button again.
                et.setText("");
            }
        });
    }

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
