/*
 * Takes a quantity to add to one drug's pharmacy stock and previews the new total while it is
 * typed. onLoad wires two things. A text watcher recomputes stock plus the typed number on each
 * edit. The submit button checks the field is not empty and asks for confirmation, and only then
 * sends the quantity to the server. The server's returned drug is broadcast to watchers under
 * DispensaryManagerActivity's name, its message is shown, and the screen closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 药房库存管理-入库
 */

public class InLibraryDispensaryActivity extends SectActivity {

    @BindView(R.id.tv_num)
    EditText tvNum;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private Drug drug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_library_dispensary);
        unbinder = ButterKnife.bind(this);
        drug = (Drug) getIntentValue();
        // Before any input the total is the current stock followed by the unit.
        tvCount.setText(drug.stock + ConsHB.orEmpty(drug.unit));
    }

    @Override
    public void onLoad() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvNum.getText().toString())) {
                    showText("请输入入库数量");
                    return;
                }
                showAlertDialog("确认入库吗？", "确认", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // The text is parsed again here, at confirmation time, so the value sent
                        // is whatever the field holds when the dialog is accepted.
                        int num = Integer.parseInt(tvNum.getText().toString());
                        upData(num);
                    }
                });
            }
        });
        tvNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Integer.parseInt throws NumberFormatException on text it cannot read as an
                    // int. For example, stock 12 with "5" typed shows 17 followed by the unit.
                    int num = Integer.parseInt(s.toString());
                    int count = drug.stock + num;
                    tvCount.setText(count + ConsHB.orEmpty(drug.unit));
                } else {
                    // Clearing the field puts back the unchanged stock.
                    tvCount.setText(drug.stock + ConsHB.orEmpty(drug.unit));
                }
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText("药品入库");
    }

    private void upData(int num) {
        httpPost(HttpRequest.drug_stock(drug.id, num), new HttpCallback<Drug>() {
            @Override
            public void onResponse(RespEntity<Drug> entity) {
                Drug result = entity.getResult();
                // The server's copy replaces the local drug, so watchers get the updated stock
                // rather than the preview.
                drug = result;
                broadWatch(DispensaryManagerActivity.class.getName(), drug);
                showText(entity.getMsg());
                finish();
            }
        });
    }
}
