/*
 * Adjusts one resident drug's stock. It takes an OldManDrugManager and an OldManDrug from the
 * intent, shows the current stock, and lets the user pick increase or decrease and enter an
 * amount. It then posts a signed change. On response, the returned drug is broadcast under this
 * class's name, which DrugDetailsActivity watches in order to redraw, and the screen closes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class DrugLibraryAdjustActivity extends SectActivity {
    @BindView(R.id.header_btn_left)
    Button headerBtnLeft;
    @BindView(R.id.header_btn_title)
    Button headerBtnTitle;
    @BindView(R.id.header_btn_right)
    Button headerBtnRight;
    @BindView(R.id.header_layout_view)
    LinearLayout headerLayoutView;
    @BindView(R.id.tv_stock)
    TextView tvStock;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_num)
    EditText tvNum;
    @BindView(R.id.tv_text)
    EditText tvText;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.activity_drug_library_adjust)
    LinearLayout activityDrugLibraryAdjust;
    /**
     * Direction of the change; it starts true to match rb_1, which setData checks.
     */
    private boolean isAdd = true;
    private OldManDrugManager oldManDrugManager;
    private OldManDrug oldManDrug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_library_adjust);
        unbinder = ButterKnife.bind(this);
        // Intent value 0 is the manager and value 1 the drug; submit and setData use both without
        // null checks.
        oldManDrugManager = (OldManDrugManager) getIntentValue();
        oldManDrug = (OldManDrug) getIntentValue(1);
        setData();
    }

    @Override
    public void onLoad() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The hint label follows the chosen direction; any id other than the two buttons
                // leaves isAdd and the hint unchanged.
                switch (checkedId) {
                    case R.id.rb_1:
                        isAdd = true;
                        tvHint.setText("增加数量：");
                        break;
                    case R.id.rb_2:
                        isAdd = false;
                        tvHint.setText("减少数量：");
                        break;
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i;
                try {
                    i = Integer.parseInt(tvNum.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric amount: nothing to submit
                    return;
                }
                // A decrease is sent as a negative amount: reducing by 5 posts -5, while adding 5
                // posts 5.
                submit(isAdd ? i : (0 - i));
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("库存调整");
    }

    private void submit(final int amount) {
        // Posts the manager id, drug id, signed amount and the free-text remark typed in tvText.
        httpPost(HttpRequest.drug_oldmandrugstore(oldManDrugManager.id, oldManDrug.id, amount, tvText.getText().toString()), new HttpCallback<OldManDrug>() {
            @Override
            public void onResponse(RespEntity<OldManDrug> entity) {
                // entity.getResult() is the updated drug, sent under the same key
                // DrugDetailsActivity watches; the message is shown and the screen closes after
                // that.
                broadWatch(DrugLibraryAdjustActivity.class.getName(), entity.getResult());
                showText(entity.getMsg());
                finish();
            }
        });
    }

    private void setData() {
        // The stock text is the stock followed by the unit, so 30 and 盒 show 30盒.
        tvStock.setText(oldManDrug.getStock() + oldManDrug.unit);
        rb1.setChecked(true);
    }

}
