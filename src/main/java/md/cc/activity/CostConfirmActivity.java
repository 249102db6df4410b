/*
 * Confirms payment of the selected months of a prepayment bill. onCreate sums the selected items'
 * money and discount, lists one row per selected month, and chooses the payment options: only a
 * return-to-account option when the discount exceeds the total, otherwise the receive_way base
 * data. The pay row opens PublicSelectedActivity, whose chosen string comes back through the watch
 * into tvPay. submit posts the bill id, the comma-joined months, the total, the discount, the
 * remark and the method, then signals CostDetailsActivity's watchers and closes.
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

import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.utils.MathUtils;

/**
 * 缴费确认
 */
public class CostConfirmActivity extends SectActivity {

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tv_djf)
    TextView tvDjf;
    @BindView(R.id.ll_djf)
    LinearLayout llDjf;
    @BindView(R.id.line_djf)
    View lineDjf;
    @BindView(R.id.tv_yh)
    EditText tvYh;
    @BindView(R.id.ll_yh)
    LinearLayout llYh;
    @BindView(R.id.line_yh)
    View lineYh;
    @BindView(R.id.tv_ssje)
    TextView tvSsje;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_text)
    EditText etText;
    /**
     * Every month of the bill; only items with selected set to true are totalled and shown.
     */
    private List<PrepayDetailItem> data;
    /**
     * Running sums of money and less over the selected items, accumulated with MathUtils.add.
     */
    private double countPrice;
    private double countLess;
    private DrugDetail drugDetail;
    private String submitMonth;
    private PrepayDetail prepayDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_confirm);
        unbinder = ButterKnife.bind(this);
        data = (List<PrepayDetailItem>) getIntentValue();
        prepayDetail = (PrepayDetail) getIntentValue(1);
        String months = "";
        // Example: selected months A (money 100, less 10) and B (money 50, less 0) give countPrice
        // 150, countLess 10, a paid amount of 140 and months "A,B,".
        for (PrepayDetailItem item : data) {
            if (!item.selected) continue;
            months += item.month + ",";
            countPrice = MathUtils.add(countPrice, item.money);
            countLess = MathUtils.add(countLess, item.less);
            View view = View.inflate(This, R.layout.item_cost_confirm, null);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_time.setText(item.month);
            tv_count.setText("共" + item.list.size() + "项费用");
            tv_price.setText("小计" + item.money);
            ll.addView(view);
        }
        // Drops the trailing comma, so "A,B," becomes "A,B".
        submitMonth = months.substring(0, months.length() - 1);
        tvDjf.setText("" + countPrice);
        tvSsje.setText("" + MathUtils.subtract(countPrice, countLess));
        tvYh.setText("" + countLess);
        // The total and discount rows and their dividers show only when the bill's own less is
        // positive, not the summed less of the items.
        if (prepayDetail.less > 0) {
            llDjf.setVisibility(View.VISIBLE);
            llYh.setVisibility(View.VISIBLE);
            lineYh.setVisibility(View.VISIBLE);
            lineDjf.setVisibility(View.VISIBLE);
        } else {
            llDjf.setVisibility(View.GONE);
            llYh.setVisibility(View.GONE);
            lineYh.setVisibility(View.GONE);
            lineDjf.setVisibility(View.GONE);
        }
        drugDetail = new DrugDetail();
        // Example: money 20 with less 30 gives -10, so returning the money to the account is the
        // only choice offered.
        if ((countPrice - countLess) < 0) {
            drugDetail.select = Arrays.asList("返回账户");
        } else {
            // The first base data entry with args receive_way supplies the list; if none matches,
            // select stays null and the payment method starts empty.
            for (Basedates basedates : getBasedatas()) {
                if (basedates.args.equals("receive_way")) {
                    drugDetail.select = basedates.body;
                    break;
                }
            }
        }
        drugDetail.text = "支付方式";
        String pay = "";
        if (drugDetail.select != null && drugDetail.select.size() > 0)
            pay = drugDetail.select.get(0);
        drugDetail.value = pay;
        tvPay.setText(pay);
        watch(PublicSelectedActivity.class, CostConfirmActivity.class.getName(), new ActivityWatch.WatchBack<String>() {
            @Override
            public void receive(String s) {
                tvPay.setText(s);
            }
        });
    }

    @Override
    public void onLoad() {
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PublicSelectedActivity.class, drugDetail, 0, ConsHB.FROM_COST_CONFIRM);
            }
        });
        tvYh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each discount edit hands the total, the discount field and the paid-amount view
                // to ConsHB.inputMoneyResult.
                ConsHB.inputMoneyResult(This, countPrice, tvYh, s, tvSsje);
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog("您确定要缴费吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        submit();
                    }
                });
            }
        });
    }

    @Override
    protected void initialHeader(Button This, Button back, Button up) {
        super.initialHeader(This, back, up);
        back.setText("费用确认");
    }

    private void submit() {
        String method = tvPay.getText().toString();
        // The return-to-account choice is sent as two spaces rather than its label. The total and
        // discount are read from the displayed text, so an edited discount is what gets posted.
        if (TextUtils.equals(method, "返回账户")) method = "  ";
        httpPost(HttpRequest.payment_pay(prepayDetail.id, submitMonth,
                tvDjf.getText().toString().trim(), tvYh.getText().toString().trim()
                , etText.getText().toString().trim(), method), new HttpCallback() {
            @Override
            public void onResponse(RespEntity respEntity) {
                showText(respEntity.getMsg());
                broadWatch(CostDetailsActivity.class.getName(), true);
                finish();
            }
        });
    }
}
