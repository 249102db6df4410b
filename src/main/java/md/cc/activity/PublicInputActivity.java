/*
 * Edits one DrugDetail value or the user's signature in a single field. The intent supplies the
 * DrugDetail at index 0, a record id at 1 and a mode (from) at 2. setData picks the hint, input
 * type and length limit from the detail's label. Save calls submit, which chooses by mode. It can
 * update the cached "add_drug" list locally, post a drug save or a person-drug save, post a
 * signature change and refresh the stored user, or just close.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.bean.UserBean;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

/**
 * 公用的input
 */
public class PublicInputActivity extends SectActivity {

    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    /**
     * When this is null, id and from stay 0, setData does nothing and the header title is left
     * unchanged.
     */
    private DrugDetail drugDetail;
    private int id;
    private String key;
    /**
     * A ConsHB mode constant that selects the branch in submit. A value matching no branch makes
     * save do nothing.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_input);
        unbinder = ButterKnife.bind(this);
        drugDetail = (DrugDetail) getIntentValue();
        if (drugDetail != null) {
            // The casts unbox the intent values, so indexes 1 and 2 must hold Integers whenever a
            // DrugDetail is passed.
            id = (int) getIntentValue(1);
            etText.setText(drugDetail.value);
            from = (int) getIntentValue(2);
        }
        setData();
    }

    @Override
    protected void initialHeader(Button back, Button btn_text, Button right) {
        super.initialHeader(back, btn_text, right);
        if (drugDetail != null) {
            btn_text.setText(drugDetail.text);
        }
        right.setText("保存");
        right.setVisibility(View.VISIBLE);
        right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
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

    private void setData() {
        if (drugDetail == null) return;
        etText.setHint(drugDetail.placeholder);
        // The detail's name becomes the request parameter name in the two server-save branches.
        key = drugDetail.name;
        // Chooses input rules by the displayed label, and labels not listed keep the default
        // input. Under "数量" the field takes digits only, capped at 3 characters (at most 999).
        // "翻身频率" works the same way and also shows the unit label.
        switch (drugDetail.text) {
            case "药品条码":
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
            case "数量":
                etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
            case "药品名称":
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            case "销售价格":
                etText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "翻身频率":
                tvUnit.setVisibility(View.VISIBLE);
                etText.setInputType(InputType.TYPE_CLASS_NUMBER);
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                break;
        }
    }

    private void submit() {
        // The add modes make no network call. Every cached entry whose trimmed name equals this
        // detail's trimmed name gets the trimmed text. If the cached list is null or empty,
        // nothing happens and the screen stays open.
        if (from == ConsHB.DRUG_ADD || from == ConsHB.DRUG_ADD_OLD) {
            List<DrugDetail> drugDetails = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
            if (ConsHB.isNotEmpty(drugDetails)) {
                for (DrugDetail drugDetail : drugDetails) {
                    if (drugDetail.name.trim().equals(this.drugDetail.name.trim())) {
                        drugDetail.value = etText.getText().toString().trim();
                    }
                }
                // Stores the list back under "add_drug" and notifies DrugChangeActivity's listener
                // with a null value.
                ConsHB.cdaCache.put("add_drug", drugDetails);
                broadWatch(DrugChangeActivity.class.getName(), null);
                finish();
            }
        } else if (from == ConsHB.DRUG_CHANGE) {
            HttpRequest.HashMap params = HttpRequest.drug_save();
            // The id is sent only when it is non-zero. The value goes out untrimmed, unlike in the
            // add branch.
            if (id != 0) {
                params.put("id", id);
            }
            if (!TextUtils.isEmpty(key)) {
                params.put(key, etText.getText().toString());
            }
            httpPost(params, new HttpCallback<Drug>() {
                @Override
                public void onResponse(RespEntity<Drug> response) {
                    Drug drug = response.getResult();
                    broadWatch(DrugChangeActivity.class.getName(), drug);
                    finish();
                }
            });
        } else if (from == ConsHB.DRUG_CHANGE_OLD) {
            HttpRequest.HashMap params = HttpRequest.drug_oldmandrugsave();
            // The person comes from the "oldman" cache entry, and oldman_id is omitted when that
            // entry is null.
            OldManDrugManager oldManDrugManager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
            if (oldManDrugManager != null) {
                params.put("oldman_id", oldManDrugManager.id);
            }
            if (id != 0) {
                params.put("id", id);
            }
            if (!TextUtils.isEmpty(key)) {
                params.put(key, etText.getText().toString());
            }
            httpPost(params, new HttpCallback<OldManDrug>() {
                @Override
                public void onResponse(RespEntity<OldManDrug> response) {
                    broadWatch(DrugDetailsActivity.class.getName(), response.getResult());
                    finish();
                }
            });
        } else if (from == ConsHB.FROM_INDEX) {//签名
            HashMap map = HttpRequest.modify();
            // Appends a space to the signature, so an emptied field is still sent as " ".
            map.put("sign", etText.getText().toString() + " ");
            httpPost(map, new HttpCallback<UserBean>() {
                @Override
                public void onResponse(RespEntity<UserBean> response) {
                    UserBean userBean = response.getResult();
                    // Stores the returned user and broadcasts true to listeners registered under
                    // MainActivity's name.
                    setUser(userBean);
                    broadWatch(MainActivity.class.getName(), true);
                    finish();
                }
            });
        } else if (from == ConsHB.FROM_TASK_DETAIL) {
            // This mode closes the screen without saving anything.
            finish();
        }
    }

}
