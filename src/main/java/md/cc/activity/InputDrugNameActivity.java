/*
 * Lets the user type or pick a drug or service name, searching the server as the text changes, and
 * hands the chosen name back to the screen that opened it. onCreate reads a DrugDetail, an id and
 * a mode tag from the intent. The tag chooses the search endpoint in upData, the header texts, and
 * which save path submit takes. Text edits and pull-down refresh both feed upData, whose callbacks
 * fill the adapter and end the refresh spinner. Saving writes into the shared "add_drug" cache,
 * posts to the server, or builds a Drug, then broadcasts the result by the receiving activity's
 * class name and finishes.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.util.Log;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.InputDrugNameAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class InputDrugNameActivity extends SectActivity {


    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.et_tag_name)
    EditText etTagName;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.btn_clear)
    RelativeLayout btnClear;
    InputDrugNameAdapter adapter;
    /**
     * Server id of the record being edited. 0 means a new record, so submit leaves "id" out of the
     * request.
     */
    private int id;
    /**
     * Last list item the user tapped; null until then. In cost-item mode, submit builds one when
     * it is still null.
     */
    private Drug drug;
    //获取上层传递过来的值
    private DrugDetail drugDetail;
    /**
     * Caller mode from intent slot 2. It keeps its default 0 when no DrugDetail was passed.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_library);
        unbinder = ButterKnife.bind(this);
        // The intent carries the DrugDetail in slot 0, the record id in slot 1 and the mode tag in
        // slot 2. The id and tag are read only when a DrugDetail is present.
        drugDetail = (DrugDetail) getIntentValue();
        if (drugDetail != null) {
            id = (int) getIntentValue(1);
            etTagName.setText(drugDetail.value);
            tag = (int) getIntentValue(2);
        }
        etTagName.setHint(drugDetail.placeholder);

        // Configured and built here so that onLoad can attach its item listener to a ready
        // adapter.
        adapter = (InputDrugNameAdapter) new InputDrugNameAdapter(this, lv).figList(0, null, 0.5f);
        adapter.build();

    }


    /**
     * Wires the clear button, list taps, text watching and pull-down refresh. It then starts a
     * refresh so the first search runs with the text prefilled from drugDetail.value.
     */
    @Override
    public void onLoad() {

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etTagName.setText("");
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Setting the text also triggers the TextWatcher below, which starts a new search
                // for the tapped name.
                etTagName.setText(adapter.getDatas().get(position).name);
                drug = adapter.getDatas().get(position);
                // In cost-item mode a tap alone returns the Drug and closes the screen, without
                // pressing save.
                if (tag == ConsHB.FROM_ADD_COST_ITEM) {
                    broadWatch(CostAddItemActivity.class.getName(), drug);
                    finish();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        etTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the last result list on
                // screen. The adapter's select field gets the same trimmed text that was searched.
                if (!TextUtils.isEmpty(s.toString())) {
                    upData(s.toString().trim());
                    adapter.select = s.toString().trim();
                }
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Refresh searches with the current field text untrimmed; upData stops the spinner
                // at once if it is empty.
                upData(etTagName.getText().toString());
            }
        });
        refresh.autoRefresh();
    }

    @Override
    protected void initialHeader(Button btnBack, Button tvTitle, Button tvMenu1) {
        super.initialHeader(btnBack, tvTitle, tvMenu1);
        // Cost-item mode titles the screen for services; every other tag titles it for drugs.
        if (tag != ConsHB.FROM_ADD_COST_ITEM) {
            tvTitle.setText("药品名称");
        } else {
            tvTitle.setText("服务名称");
        }
        tvMenu1.setVisibility(View.VISIBLE);
        tvMenu1.setText("保存");
        tvMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Refuses to submit empty text and shows a message worded for drug or service mode.
     */
    private void save() {
        if (TextUtils.isEmpty(etTagName.getText().toString())) {
            if (tag != ConsHB.FROM_ADD_COST_ITEM) {
                showText("请输入药品名");
            } else {
                showText("请输入服务名");
            }
            return;
        }
        submit();
    }


    /**
     * The tag picks the drug search request or the payment service list; both return a List<Drug>
     * that replaces the adapter data. Every branch ends the refresh, including empty text and
     * failed requests, so the spinner cannot stay on.
     */
    private void upData(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (tag != ConsHB.FROM_ADD_COST_ITEM) {
                httpPostToken(HttpRequest.drug_searchdrug(text), new HttpCallback<List<Drug>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<Drug>> resp) {
                        List<Drug> drugs = resp.getResult();
                        adapter.setDatas(drugs);
                        refresh.refreshComplete();

                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        refresh.refreshComplete();
                    }
                });
            } else {
                httpPostToken(HttpRequest.payment_allService(text), new HttpCallback<List<Drug>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<Drug>> resp) {
                        List<Drug> drugs = resp.getResult();
                        adapter.setDatas(drugs);
                        refresh.refreshComplete();
                    }

                    @Override
                    public void handlerFailed(CodeException e) {
                        super.handlerFailed(e);
                        refresh.refreshComplete();
                    }
                });
            }
        } else {
            refresh.refreshComplete();
        }

    }

    /**
     * Delivers the entered name in one of four ways chosen by tag; any other tag does nothing and
     * the screen stays open.
     */
    private void submit() {

        switch (tag) {
            case ConsHB.DRUG_ADD:
            case ConsHB.DRUG_ADD_OLD:
                // Add modes do not contact the server. They set the value of the cached "add_drug"
                // entry whose name is "name", store the list back, and notify DrugChangeActivity.
                // If the cache is empty, nothing happens and the screen stays open.
                List<DrugDetail> list = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
                if (ConsHB.isNotEmpty(list)) {
                    for (DrugDetail drugDetail : list) {
                        if (drugDetail.name.trim().equals("name"))
                            drugDetail.value = etTagName.getText().toString().trim();
                    }
                    ConsHB.cdaCache.put("add_drug", list);
                    broadWatch(DrugChangeActivity.class.getName(), drug);
                    finish();
                }
                break;

            case ConsHB.DRUG_CHANGE:
                HttpRequest.HashMap params = HttpRequest.drug_save();
                // With id 0 no "id" is sent; otherwise the request names the existing record.
                if (id != 0) {
                    params.put("id", id);
                }
                params.put("name", etTagName.getText().toString().trim());
                httpPost(params, new HttpCallback<Drug>() {
                    @Override
                    public void onResponse(RespEntity<Drug> resp) {
                        Drug drug = resp.getResult();
                        broadWatch(DrugChangeActivity.class.getName(), drug);
                        finish();

                    }
                });
                break;
            case ConsHB.DRUG_CHANGE_OLD:
                HttpRequest.HashMap params1 = HttpRequest.drug_oldmandrugsave();
                // The elder shared through the "oldman" cache supplies oldman_id when it is
                // present.
                OldManDrugManager oldman = (OldManDrugManager) ConsHB.getCdaCache("oldman");
                if (oldman != null) {
                    params1.put("oldman_id", oldman.id);
                }
                if (id != 0) {
                    params1.put("id", id);
                }
                params1.put("name", etTagName.getText().toString().trim());
                httpPost(params1, new HttpCallback<OldManDrug>() {
                    @Override
                    public void onResponse(RespEntity<OldManDrug> resp) {
                        OldManDrug oldManDrug = resp.getResult();
                        // The saved elder-drug record goes to DrugDetailsActivity rather than
                        // DrugChangeActivity.
                        broadWatch(DrugDetailsActivity.class.getName(), oldManDrug);
                        finish();
                    }
                });
                break;
            case ConsHB.FROM_ADD_COST_ITEM:
                // When nothing was tapped, it scans the loaded items for one whose trimmed name
                // equals the trimmed text; the last match wins. For example, with text "Bath" and
                // items "Bath " and "Sauna", the first item is used. With no match, a new Drug
                // carrying only the name is sent.
                if (drug == null) {
                    drug = new Drug();
                    for (Drug data : adapter.getDatas()) {
                        if (etTagName.getText().toString().trim().equals(data.name.trim())) {
                            drug = data;
                        }
                    }
                    if (!TextUtils.isEmpty(etTagName.getText().toString().trim()))
                        drug.name = etTagName.getText().toString().trim();
                } else {
                    // A tapped item keeps its other fields but takes the name as edited
                    // afterwards.
                    drug.name = etTagName.getText().toString().trim();
                }
                broadWatch(CostAddItemActivity.class.getName(), drug);
                Log.e("CDA", "---------------------name:" + drug.name);
                finish();
                break;
        }

    }


}
