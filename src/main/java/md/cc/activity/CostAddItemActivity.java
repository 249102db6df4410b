/*
 * Adds a charge item to one month of a prepayment bill or edits an existing item. The intent
 * carries the month's PrepayDetailItem, the item's Data (null when adding) and the PrepayDetail,
 * and setData copies them into the views. Picking a service name opens InputDrugNameActivity,
 * whose Drug result arrives through the watch registered in onCreate and refills name and price.
 * Two text watchers keep the total equal to original price minus discount, and submint posts the
 * values, signals watchers under this class name with true and closes the screen.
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
import md.cc.bean.DrugDetail;
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 添加收费项或编辑
 */
public class CostAddItemActivity extends SectActivity {

    @BindView(R.id.ll_select_service)
    LinearLayout llSelectService;
    @BindView(R.id.et_old_price)
    EditText etOldPrice;
    @BindView(R.id.et_less)
    EditText etLess;
    @BindView(R.id.tv_count_price)
    TextView tvCountPrice;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Null means add mode; a non-null value whose id is 0, as created by a service pick, is still
     * labelled and submitted as an add.
     */
    private PrepayDetailItem.Data data;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    private PrepayDetailItem prepayDetailItem;
    private PrepayDetail prepayDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_add_item);
        unbinder = ButterKnife.bind(this);
        // Indices 0, 1 and 2 must match the order the caller used when passing values to this
        // activity.
        prepayDetailItem = (PrepayDetailItem) getIntentValue();
        data = (PrepayDetailItem.Data) getIntentValue(1);
        prepayDetail = (PrepayDetail) getIntentValue(2);
        watch(InputDrugNameActivity.class, CostAddItemActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug drug) {
                // Creating Data here leaves id at 0, so a service picked on an add screen still
                // submits as a new item.
                if (data == null)
                    data = new PrepayDetailItem.Data();
                data.item = drug.name;
                data.money = drug.money;
                setData();
            }
        });
    }

    @Override
    public void onLoad() {
        llSelectService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrugDetail detail = new DrugDetail();
                detail.placeholder = "请输入服务名称";
                detail.value = tvServiceName.getText().toString();
                startActivity(InputDrugNameActivity.class, detail, 0, ConsHB.FROM_ADD_COST_ITEM);
            }
        });
        etOldPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input stops recalculation and leaves the previous total. Example: original
                // 100 with discount 30 shows 70.0; a discount of 120 exceeds 100, so the discount
                // is cleared and the total shows 100.0.
                String s_oldPrice = ConsHB.inputMoneyType(s);
                if (TextUtils.isEmpty(s_oldPrice)) return;
                double o_price = Double.parseDouble(s_oldPrice);
                String s_less_price = etLess.getText().toString();
                double l_price = 0;
                if (!TextUtils.isEmpty(s_less_price)) {
                    l_price = Double.parseDouble(s_less_price);
                }
                if (l_price > o_price) {
                    // Clearing the discount field also fires the etLess watcher below.
                    etLess.setText("");
                    tvCountPrice.setText("" + o_price);
                    return;
                }
                tvCountPrice.setText("" + (o_price - l_price));
            }
        });
        etLess.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s_less_price = ConsHB.inputMoneyType(s);
                if (TextUtils.isEmpty(s_less_price)) return;
                double l_price = Double.parseDouble(s_less_price);
                String s_oldPrice = etOldPrice.getText().toString();
                double o_price = 0;
                if (!TextUtils.isEmpty(s_oldPrice)) {
                    o_price = Double.parseDouble(s_oldPrice);
                }
                // Here the discount is the field being edited, so it is rejected with a message
                // rather than silently dropped; with an empty original price, which counts as 0,
                // any positive discount is rejected.
                if (l_price > o_price) {
                    showText("优惠金额不能大于原价");
                    tvCountPrice.setText("" + o_price);
                    etLess.setText("");
                    return;
                }
                tvCountPrice.setText("" + (o_price - l_price));
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data or an id of 0 selects the add wording, matching the submit button text
                // chosen in setData.
                showAlertDialog(((data == null || data.id == 0) ? "确认添加该收费项" : "确认修改该收费项") + "吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submint();
                    }
                });
            }
        });
        setData();
    }

    @Override
    protected void initialHeader(Button This, Button back, Button up) {
        super.initialHeader(This, back, up);
        back.setText(data == null ? "添加收费项" : "修改收费项");
    }

    private void submint() {
        int prepay_id = prepayDetail.id;
        // item_id 0 requests a new item; the name comes from data when present, otherwise from the
        // name view. Both amounts are sent as raw field text, and prepayDetail and
        // prepayDetailItem must be non-null by this point.
        int item_id = data != null ? data.id : 0;
        String item = data != null ? data.item : tvServiceName.getText().toString().trim();
        String less_money = etLess.getText().toString();
        String real_money = etOldPrice.getText().toString();
        String month = prepayDetailItem.month;
        httpPost(HttpRequest.payment_addItem(prepay_id, item_id, item, less_money, real_money, month), new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                showText(respEntity.getMsg());
                broadWatch(CostAddItemActivity.class.getName(), true);
                finish();
            }
        });
    }

    private void setData() {
        // Returns before touching any view when either intent object is missing, which also means
        // a picked Drug is not shown.
        if (prepayDetailItem == null || prepayDetail == null) return;
        tvTime.setText(prepayDetailItem.month);
        tvUser.setText(prepayDetail.oldman_name);
        if (data != null) {
            tvServiceName.setText(data.item);
            // Setting the price fires its watcher and setting the discount fires the other one, so
            // with money 100 and less 20 the discount watcher recomputes the total as 80.0; a less
            // of 0 or below is shown as an empty discount field.
            etOldPrice.setText("" + data.money);
            tvCountPrice.setText("" + data.money);
            etLess.setText(data.less <= 0 ? "" : "" + data.less);
        }
        tvSubmit.setText(data == null || data.id == 0 ? "确认添加" : "确认修改");
    }
}
