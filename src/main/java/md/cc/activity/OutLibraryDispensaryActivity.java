/*
 * Handles taking a chosen quantity of one drug out of stock. The Drug comes from the intent, and a
 * person record arrives later through watch callbacks from two other screens. Three text watchers
 * keep the quantity, the unit price and the total price in step, and inputView decides which price
 * field drives the other. Submitting asks for confirmation and then posts a negative stock change
 * with the optional person id and price. The Drug the server returns is broadcast to listeners
 * registered under DispensaryManagerActivity's name, and the screen closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class OutLibraryDispensaryActivity extends SectActivity {
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.ll_oldman)
    LinearLayout llOldman;
    @BindView(R.id.tv_num)
    EditText tvNum;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.et_single_price)
    EditText etSinglePrice;
    @BindView(R.id.et_count_price)
    EditText etCountPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Set from the intent in onCreate and replaced by the server's result in upData. Its stock is
     * the upper bound for the quantity field, and its unit and out_price fill the labels.
     */
    private Drug drug;
    /**
     * Stays null until one of the watch callbacks delivers a selection. While it is null, upData
     * sends no oldman_id.
     */
    private OldManDrugManager oldManDrugManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_library_dispensary);
        unbinder = ButterKnife.bind(this);
        // Must be non-null, because the label setup below dereferences drug.unit, drug.stock and
        // drug.out_price directly.
        drug = (Drug) getIntentValue();

       // Listens, under this class's name, for values sent from SearchActivity, then keeps the
       // selected person and shows its realname.
       watch(SearchActivity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager value) {
                oldManDrugManager = value;
                textView3.setText(value.realname);
            }
        });

        // Does the same for values from OldmanList2Activity, the screen the llOldman click opens.
        watch(OldmanList2Activity.class, OutLibraryDispensaryActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrugManager>() {
            @Override
            public void receive(OldManDrugManager value) {
                oldManDrugManager = value;
                textView3.setText(value.realname);
            }
        });

        tvUnit.setText("单价(" + drug.unit + "):");
        tvCount.setText(drug.stock + ConsHB.orEmpty(drug.unit));
        // Prefills the unit price with the drug's out_price, converted to text by concatenating it
        // with an empty string.
        etSinglePrice.setText("" + drug.out_price);

    }

    /**
     * Records which price field the user is editing: 1 for the unit price, 2 for the total. It
     * starts at 2, so the unit-price watcher won't recompute the total until that field has gained
     * focus.
     */
    private int inputView = 2;

    @Override
    public void onLoad() {
        // Focusing the unit price makes only its watcher push values into the total. The total
        // watcher then ignores the text it receives, so the two fields don't feed each other.
        etSinglePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获得焦点
                if (hasFocus) {
                    inputView = 1;
                }
            }
        });

        etCountPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获得焦点
                if (hasFocus) {
                    inputView = 2;
                }
            }
        });

        etSinglePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Position of the decimal point, or -1 when there is none.
                int dian = s.toString().indexOf(".");
                String sk = s.toString();
                // Clearing the unit price resets the total to "0".
                if (TextUtils.isEmpty(sk)) {
                    etCountPrice.setText("0");
                    return;
                }
                // Caps the input at two decimals. For "12.345", length 6 minus point index 2 minus
                // 1 gives 3, so characters from index 5 are deleted, leaving "12.34". The delete
                // fires this watcher again with the trimmed text, so this pass returns.
                if (sk.length() - dian - 1 > 2 && dian != -1) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(dian + 2 + 1, sk.length());
                    return;
                }
                if (inputView == 2) return;
                if (TextUtils.isEmpty(tvNum.getText().toString())) return;
                // Drops a trailing point, so "12." becomes "12". A lone "." becomes empty and
                // returns at the next check.
                if (dian == s.toString().length() - 1) {
                    sk = sk.substring(0, sk.length() - 1);
                }
                int count = Integer.parseInt(tvNum.getText().toString());
                if (TextUtils.isEmpty(sk)) return;
                Double df = Double.parseDouble(sk);
                // The total is written only when both values are positive. For example, quantity 3
                // at 2.5 gives 7.5, shown as "7.5".
                if (count > 0 && df > 0) {
                    Double counts = count * df;
                    etCountPrice.setText("" + counts);
                }
            }
        });


        etCountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int dian = s.toString().indexOf(".");
                String sk = s.toString();
                // Clearing the total resets the unit price to "0". The decimal trimming below
                // works the same way as in the unit-price watcher.
                if (TextUtils.isEmpty(sk)) {
                    etSinglePrice.setText("0");
                    return;
                }
                if (sk.length() - dian - 1 > 2 && dian != -1) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(dian + 2 + 1, sk.length());
                    return;
                }
                // Acts only while the total field is the one being edited.
                if (inputView == 1) return;
                if (TextUtils.isEmpty(tvNum.getText().toString())) return;
                if (dian == s.toString().length() - 1) {
                    sk = sk.substring(0, sk.length() - 1);
                }
                int count = Integer.parseInt(tvNum.getText().toString());
                if (TextUtils.isEmpty(sk)) return;
                Double df = Double.parseDouble(sk);
                // The non-zero check guards the division. For example, a total of 10 over quantity
                // 4 gives a unit price of 2.5.
                if (count != 0 && df != 0) {
                    Double counts = df / count;
                    etSinglePrice.setText("" + counts);
                }
            }
        });

        llOldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection to the list screen. The new choice comes back
                // through the watch registered for OldmanList2Activity.
                startActivity(OldmanList2Activity.class, oldManDrugManager);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvNum.getText().toString())) {
                    showText("请输入出库数量");
                    return;
                }
                showAlertDialog("确认出库吗？", "确认", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Negates the entered quantity, so entering 5 sends -5 as the stock
                        // change.
                        int count = 0 - Integer.parseInt(tvNum.getText().toString());
                        upData(count);
                    }
                });
            }
        });

        // Keeps the remaining-stock label and the total in line with the quantity. With stock 20,
        // an entry of 3 and a unit price of 2.5, it shows 17 and 7.5.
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
                    int count = Integer.parseInt(s.toString());
                    String price = etSinglePrice.getText().toString();
                    if (count <= drug.stock) {
                        int cou = drug.stock - count;
                            tvCount.setText(cou + ConsHB.orEmpty(drug.unit));
                        if (!TextUtils.isEmpty(price)) {
                            Double dou = Double.parseDouble(price);
                            etCountPrice.setText("" + (count * dou));
                        }

                    } else {
                        // If the quantity exceeds stock, the field is cleared. That fires this
                        // watcher again with empty text, which restores the full stock label.
                        showText("库存不足，请及时入库。");
                        tvNum.setText("");
                    }

                } else {
                    tvCount.setText(drug.stock + ConsHB.orEmpty(drug.unit));
                }

            }
        });
    }

    @Override
    protected void initialHeader(Button back, Button btn_text, Button right) {
        super.initialHeader(back, btn_text, right);
        btn_text.setText("药品出库");
    }

    /**
     * Builds the stock request from the drug id and the signed count. It adds oldman_id when a
     * person is selected, and out_price from the unit-price field when the total field is
     * non-blank. On response it replaces drug, broadcasts it, shows the server message and
     * finishes.
     */
    private void upData(int count) {
        HttpRequest.HashMap params = HttpRequest.drug_stock(drug.id, count);
        if (oldManDrugManager != null) {
            params.put("oldman_id", oldManDrugManager.id + "");
        }

        if (!TextUtils.isEmpty(etCountPrice.getText().toString().trim())) {
            params.put("out_price", etSinglePrice.getText().toString().trim());
        }
        httpPost(params, new HttpCallback<Drug>() {
            @Override
            public void onResponse(RespEntity<Drug> response) {
                drug = response.getResult();
                broadWatch(DispensaryManagerActivity.class.getName(), drug);
                showText(response.getMsg());
                finish();
            }
        });
    }

}
