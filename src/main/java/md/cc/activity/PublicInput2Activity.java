/*
 * Handles a generic single-field text entry. Intent value 0 is the initial text and value 1 is the
 * header title. Saving rejects an empty field; otherwise it pushes the text into CacheValue under
 * INPUT_KEY for the caller to read, then finishes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;

import md.cc.R;
import md.cc.base.SectActivity;

public class PublicInput2Activity extends SectActivity {
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.btn_clear)
    Button btnClear;

    String defaultText;
    String title;
    /**
     * The key the caller reads from CacheValue to get the saved text.
     */
    public final static String INPUT_KEY="text_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_input);
        unbinder = ButterKnife.bind(this);
        defaultText = (String) getIntentValue(0);
        title = (String) getIntentValue(1);
        etText.setText(defaultText);
    }

    @Override
    protected void initialHeader(Button back, Button btn_text, Button right) {
        super.initialHeader(back, btn_text, right);
        // Relies on title already being read from the intent by the time the header is set up.
        btn_text.setText(title);
        right.setText("保存");
        right.setVisibility(View.VISIBLE);
        right.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length field is rejected, so text made only of spaces is saved as
                // typed.
                if (etText.length() == 0) {
                    showText("请填写内容");
                    return;
                }
                CacheValue.push(INPUT_KEY, etText.getText().toString());
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etText.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings created in onCreate.
        unbinder.unbind();
    }
}
